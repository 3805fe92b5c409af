/*
 * Exercises the model list of a product page by tapping through a simulated phone. It covers
 * grouped part rows, check boxes and the mail bar, the column filter with its picker dialog, the
 * spec popup and the PDF intents. It also checks Utility.getFilterSortingValue directly. The
 * helper list navigates from home to a model list, top cuts the screen dump down to the topmost
 * window, and offered finds the values a picker shows.
 */
package com.dralevel.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dralevel.catalog.common.Utility;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The model list of a product page: groups, filter, spec popup and PDFs, reached as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ModelListTest {

    /**
     * Taps the tile, then the category item, then Model List.
     */
    private static Phone list(String tile, String item) {
        Phone phone = new Phone().home();
        for (String step : new String[] {tile, item, "Model List"}) {
            phone.tap(step);
        }
        return phone;
    }

    /** The texts of the top-most window. */
    private static String top(Phone phone) {
        String s = phone.screen();
        // The dump has a "== window N" header per window, so the last header starts the topmost
        // one. A dump without a header would make substring fail on -1.
        return s.substring(s.lastIndexOf("== window"));
    }

    /**
     * A depth-first search in which the first NumberPicker found wins. It returns null when the
     * tree has none.
     */
    private static String[] offered(View v) {
        if (v instanceof NumberPicker) {
            return ((NumberPicker) v).getDisplayedValues();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String[] found = offered(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void modelListGroupsPartNumbersAndCheckedRowsShowTheBar() {
        Phone phone = list("Bulb (A60)", "Performer Range");
        String s = phone.screen();
        assertTrue(s, s.contains("  A60 Dimmable\n") && s.contains("  A60 8W\n"));
        // Groups start collapsed, so neither the part numbers nor the mail bar are shown.
        assertFalse(s.contains("SI-A8W062227US") || s.contains("[Mail]"));

        phone.tapId("btn_hideview", 1);
        s = phone.screen();
        // The expanded group lists four parts, each with a check box and a PDF button, before the
        // next group's header.
        assertTrue(s, s.contains("[ ] \n  [SI-A8W062227US]\n  [PDF]\n  [ ] \n  [SI-A8W1022D0US]\n  [PDF]\n  [ ] \n"
                + "  [SI-A8W102227EU]\n  [PDF]\n  [ ] \n  [SI-A8W062240KR]\n  [PDF]\n  [ ] \n  [Parts]\n  A60 8W\n"));
        assertFalse(s.contains("SI-A8W082230EU"));

        phone.tapId("check_selected", 2);
        assertTrue(phone.screen().contains("[Mail]"));
        // Unchecking the only checked row hides the mail bar again.
        phone.tapId("check_selected", 2);
        assertFalse(phone.screen().contains("[Mail]"));

        phone.tapId("check_selectall", 1);
        s = phone.screen();
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // "[x]" marks. Five is the group's select-all box plus its four rows.
        assertEquals(s, 5, s.split("\\[x\\]", -1).length - 1);
        assertTrue(s.contains("[Mail]"));
    }

    @Test
    public void filterNarrowsTheListRejectsBadRangesAndEarlierEditsAndResets() {
        Phone phone = list("Bulb (A60)", "Essential Range");
        phone.tap("Filter");
        // Filter item 5 is CCT.
        phone.tapId("filter_item_btn_value", 5);
        phone.pick(1, "2700K");
        phone.tap("Set");
        phone.tapId("filter_item_btn_value", 1);
        phone.pick(1, "60");
        phone.pick(2, "40");
        phone.tap("Set");
        // Min 60 above max 40 is refused with a toast, and the dialog stays open so the second
        // picker can be corrected.
        assertEquals("The minimum must not be greater than the maximum.", phone.toast());
        phone.pick(2, "60");
        phone.tap("Set");
        // A range item shows its chosen bounds as "[min~max]".
        assertTrue(top(phone).contains("  Wattage Equivalent(W)\n  [60~60]\n"));
        phone.tapId("filter_item_btn_value", 5);
        // CCT was set before wattage, so only the wattage item may still change.
        assertEquals("Only the last option set can be changed. Press Reset to start over.", phone.toast());

        phone.tap("Confirm");
        phone.tapId("btn_hideview", 1);
        String s = phone.screen();
        // CCT 2700K combined with 60W leaves only the two A60 9W parts.
        assertTrue(s, s.contains("  A60 9W\n  [ ] \n  [SI-A8W092127US]\n  [PDF]\n  [ ] \n  [SI-A8W092127EU]\n  [PDF]\n  [Home]"));
        assertFalse(s.contains("A60 5W"));

        phone.tap("Filter");
        phone.tap("Reset");
        s = top(phone);
        // Reset restores the placeholders: "[min ~ max]" for range items and "[-]" for
        // single-value items.
        assertTrue(s, s.contains("  Wattage Equivalent(W)\n  [min ~ max]\n") && s.contains("  CCT(K)\n  [-]\n"));
        phone.tap("Confirm");
        s = phone.screen();
        assertTrue(s, s.contains("  A60 5W\n") && s.contains("  A60 9W\n"));
    }

    @Test
    public void specPopupShowsEachLineWithBothValuesOfATwoRowPartAndTheStatus() {
        Phone phone = list("Bulb (A60)", "Performer Range");
        phone.tapId("btn_hideview", 1);
        phone.tap("SI-A8W1022D0US");
        String s = top(phone);
        // A part that fills two rows lists both of its CCT values, and no status line appears.
        assertTrue(s, s.startsWith("== window 2\n  SI-A8W1022D0US\n  [Close]\n  Wattage Equivalent(W)\n  60\n  Type\n  A60\n"));
        assertTrue(s, s.contains("  CCT(K)\n  2700K\n  4000K\n  CRI(Ra)\n  80\n") && s.contains("  Location\n  USA\n  [TCO]"));
        assertFalse(s.contains("Available"));
        phone.tap("Close");

        phone.back();
        phone.back();
        phone.tap("Optimum Range");
        phone.tap("Model List");
        phone.tapId("btn_hideview", 1);
        phone.tap("SI-A8W132340KR");
        // A part with a status shows the status text right after the Close button.
        assertTrue(top(phone).startsWith("== window 2\n  SI-A8W132340KR\n  [Close]\n  Available in October.\n"));
    }

    @Test
    public void pdfButtonOpensThePdfAndMailSendsTheCheckedRowsPdfs() {
        Phone phone = list("Bulb (A60)", "Essential Range");
        phone.tapId("btn_hideview", 1);
        phone.tapId("btn_pdf", 1);
        File pdf = new File(Phone.SDCARD, ".samsungledcatalog/ledbulb_essential.pdf");
        assertTrue(pdf.isFile());
        // Removing the intent leaves the sent list empty for the checks below.
        Intent view = phone.sent.remove(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(pdf), view.getData());

        phone.tapId("check_selected", 2);
        phone.tap("Mail");
        // The second row has no PDF, so Mail shows a toast and sends no intent.
        assertEquals("There is no PDF to send.", phone.toast());
        assertTrue(phone.sent.isEmpty());

        phone.tapId("check_selected", 1);
        phone.tap("Mail");
        Intent mail = phone.sent.remove(0);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // With the first row checked too, the mail carries only that row's PDF.
        assertEquals(1, streams.size());
        assertEquals(Uri.fromFile(pdf), streams.get(0));
    }

    @Test
    public void filterFragmentsFollowTheirItemsAndOtherFiltersNarrowTheOptions() {
        Phone phone = list("Bulb (A60)", "Essential Range");
        phone.tap("Filter");
        phone.tapId("filter_item_btn_value", 5);
        phone.pick(1, "2700K");
        phone.tap("Set");
        phone.tapId("filter_item_btn_value", 5);
        // Reopening the item set last offers its full list, not one narrowed by its own current
        // choice.
        assertArrayEquals(new String[] {"2700K", "4000K", "5000K", "6500K"}, offered(phone.top()));
        phone.pick(1, "5000K");
        phone.tap("Set");
        phone.tapId("filter_item_btn_value", 1);
        // With CCT at 5000K, the wattage picker is narrowed to the single value 60.
        assertArrayEquals(new String[] {"60"}, offered(phone.top()));
        phone.tap("Set");
        phone.tap("Confirm");
        phone.tapId("btn_hideview", 1);
        String s = phone.screen();
        assertTrue(s, s.contains("  A60 9W\n  [ ] \n  [SI-A8W092150US]\n  [PDF]\n  [Home]"));

        phone.tap("Filter");
        phone.tapId("filter_item_btn_value", 1);
        // After Confirm and reopening the filter, even the wattage item, which was set last, is
        // refused.
        assertEquals("Only the last option set can be changed. Press Reset to start over.", phone.toast());
    }

    @Test
    public void ledTubeLeavesOutBeamAngleAndDimmableAndKeepsTheOtherColumns() {
        Phone phone = list("LED Tube", "External Driver Type");
        phone.tap("Filter");
        String s = top(phone);
        assertTrue(s, s.contains("  Type(= Overall Length)\n"));
        // The LED Tube filter renames Type and leaves out the Beam Angle and Dimmable columns.
        assertFalse(s, s.contains("Beam Angle") || s.contains("Dimmable"));
        phone.tapId("filter_item_btn_value", 5);
        assertTrue(top(phone).contains("  CCT(K)\n"));
        assertArrayEquals(new String[] {"4000K", "6500K"}, offered(phone.top()));
        phone.tap("Cancel");
        // With those two columns gone, item 9 is Location.
        phone.tapId("filter_item_btn_value", 9);
        assertTrue(top(phone).contains("  Location\n"));
        assertArrayEquals(new String[] {"EU/UK", "KOR"}, offered(phone.top()));
        phone.tap("Cancel");
        phone.tap("Cancel");

        phone.tapId("btn_hideview", 1);
        phone.tap("SI-T8W1812Y0EU");
        s = top(phone);
        assertTrue(s, s.contains("  Type(= Overall Length)\n  1200mm\n  Power Consumption(W)\n  18\n"));
        // The CCT column may hold text such as Yellow instead of a Kelvin value.
        assertTrue(s, s.contains("  CCT(K)\n  Yellow\n  CRI(Ra)\n  80\n  Base\n  G13\n"));
    }

    @Test
    public void filterValuesSortNumbersByValueThenText() {
        // Numbers sort by value, so 5.5, 9 and 10 are not put in text order.
        assertArrayEquals(new String[] {"5.5", "9", "10", "40"}, Utility.getFilterSortingValue(new String[] {"40", "9", "10", "5.5"}));
        // "<9.5" is not a plain number, so it sorts after the numbers.
        assertArrayEquals(new String[] {"5.5", "9", "<9.5"}, Utility.getFilterSortingValue(new String[] {"<9.5", "9", "5.5"}));
        assertArrayEquals(new String[] {"2700K", "4000K", "6500K"}, Utility.getFilterSortingValue(new String[] {"6500K", "2700K", "4000K"}));
        // a "-" placeholder among numbers is left out, as it is among text
        assertArrayEquals(new String[] {"2.5", "5", "10"}, Utility.getFilterSortingValue(new String[] {"10", "-", "2.5", "5"}));
    }

    @Test
    public void checkingEveryRowOfALaterGroupChecksItsSelectAll() {
        Phone phone = list("Bulb (A60)", "Essential Range");
        phone.tapId("btn_hideview", 2);
        // check_selected counts only shown part rows, so indexes 1 to 4 are the four rows of the
        // expanded second group.
        for (int k = 1; k <= 3; k++) {
            phone.tapId("check_selected", k);
        }
        assertFalse(phone.screen().contains("[x] \n  [Parts]\n  A60 9W"));
        phone.tapId("check_selected", 4);
        // The group's select-all box turns on only once the fourth row is checked.
        assertTrue(phone.screen().contains("[x] \n  [Parts]\n  A60 9W"));
        phone.tapId("check_selected", 2);
        String s = phone.screen();
        // Unchecking one row clears the select-all box, but the mail bar stays while other rows
        // are checked.
        assertTrue(s, s.contains("[ ] \n  [Parts]\n  A60 9W") && s.contains("[Mail]"));
    }
}
