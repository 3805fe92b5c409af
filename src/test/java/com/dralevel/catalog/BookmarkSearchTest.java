/*
 * Drives the bookmark and search screens through a simulated phone and checks them against the
 * lamp table, whose etc_bookmark column holds "Y" or "N" for each part number. Tests seed
 * bookmarks by writing the database directly with mark and read them back with flags. On-screen
 * state is read with checks and iconStates. Each test starts from a fresh home screen and taps
 * views by their visible text or by resource id name and position. It then asserts on the screen
 * text dump and on the last intent the phone sent.
 */
package com.dralevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dralevel.catalog.common.DBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkSearchTest {

    @Test
    public void bookmarkFromModelList() {
        Phone p = new Phone().home();
        p.tap("Deco");
        p.tap("Optimum Range");
        p.tap("Model List");
        // Expanding the first group makes its part rows, and their check boxes, appear.
        p.tapId("btn_hideview", 1);
        p.tapId("check_selected", 1);
        p.tapId("function_bar_bookmark", 1);
        // The bookmark is written before the confirm dialog is answered: only the checked first
        // row becomes Y, and its sibling stays N.
        assertEquals(Arrays.asList("Y", "N"), flags("SI-D8W04F14EU", "SI-D8W04F12US"));
        p.tap("Cancel");
        // Cancel only closes the dialog and keeps the bookmark, so the icon shows on the marked
        // row alone.
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), iconStates(p));
        p.tapId("function_bar_bookmark", 1);
        p.tap("OK");
        // OK opens the bookmark screen, where the marked part appears under a collapsed group
        // named by its category path.
        assertTrue(p.screen().contains("  Bookmark\n  [ ] \n  [Parts]\n  Deco > Optimum Range\n"));
        p.back();
        // Back returns to the model list with the earlier check still set.
        assertEquals(Arrays.asList(true, false), checks(p));
    }

    @Test
    public void bookmarkScreen() {
        Phone p = new Phone().home();
        p.tapId("bottom_btn_bookmark", 1);
        assertTrue(p.screen().contains("There are no bookmarks."));
        p.back();
        // Marks are written to the database after the home screen has opened, and the Bookmark
        // menu entry reads them afresh.
        mark("SI-A8W052140KR", "SI-A8W132340KR", "SI-D8W04F14EU", "SI-D8W04F12US");
        p.menu("Bookmark");
        String s = p.screen();
        // The four parts form three groups: the two Bulb parts fall into Essential and Optimum,
        // and both Deco parts share one group.
        assertTrue(s.contains("Bulb (A60) > Essential Range\n  [ ] \n  [Parts]\n  Bulb (A60) > Optimum Range\n  [ ] \n  [Parts]\n  Deco > Optimum Range\n"));
        // All three groups are expanded so that each of the four part rows gets a shown check box.
        for (int k = 1; k <= 3; k++) {
            p.tapId("btn_hideview", k);
        }
        p.tap("SI-A8W132340KR");
        assertTrue(p.screen().contains("Coming soon."));
        // The popup must survive a rotation and still show the status text.
        p.rotate();
        assertTrue(p.screen().contains("Coming soon."));
        p.tap("Close");
        p.tapId("check_selected", 1);
        p.tap("Select all");
        assertEquals(Arrays.asList(true, true, true, true), checks(p));
        p.tap("Mail");
        Intent mail = p.last();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        List<Uri> pdfs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The four checked rows yield two streams, in list order.
        assertEquals(2, pdfs.size());
        assertTrue(pdfs.get(0).getPath().endsWith("/ledbulb_optimum.pdf"));
        assertTrue(pdfs.get(1).getPath().endsWith("/deco_optimum.pdf"));
        p.tap("Select all");
        assertEquals(Arrays.asList(false, false, false, false), checks(p));
        // With nothing checked, the Delete button is hidden.
        assertFalse(p.screen().contains("[Delete]"));
        // Tapping a group header opens the product page of that category.
        p.tap("Deco > Optimum Range");
        assertTrue(p.screen().contains("Deco > Deco Optimum Range"));
    }

    @Test
    public void deleteAsksThenUnmarksOnlyTheCheckedRows() {
        Phone p = new Phone().home();
        mark("SI-A8W052140KR", "SI-D8W04F14EU", "SI-D8W04F12US");
        p.tapId("bottom_btn_bookmark", 1);
        p.tapId("btn_hideview", 1);
        p.tapId("btn_hideview", 2);
        p.tapId("check_selected", 1);
        p.tapId("check_selected", 2);
        p.tap("Delete");
        // The confirmation names the number of checked rows.
        assertTrue(p.screen().contains("Delete the 2 selected bookmarks?"));
        p.tap("No");
        // Answering No leaves every flag unchanged.
        assertEquals(Arrays.asList("Y", "Y", "Y"), flags("SI-A8W052140KR", "SI-D8W04F14EU", "SI-D8W04F12US"));
        p.tap("Delete");
        p.tap("Yes");
        // Yes clears only the two checked parts. The Essential group disappears, and the remaining
        // Deco row is shown unchecked.
        assertEquals(Arrays.asList("N", "N", "Y"), flags("SI-A8W052140KR", "SI-D8W04F14EU", "SI-D8W04F12US"));
        assertFalse(p.screen().contains("Essential Range"));
        assertEquals(Arrays.asList(false), checks(p));
        p.tapId("check_selected", 1);
        p.tap("Delete");
        p.tap("Yes");
        // Deleting the last bookmark leaves the empty-state text.
        assertTrue(p.screen().contains("There are no bookmarks."));
    }

    @Test
    public void bookmarkListKeepsItsSelectionOnReturn() {
        Phone p = new Phone().home();
        mark("SI-D8W04F14EU", "SI-D8W04F12US");
        p.tapId("bottom_btn_bookmark", 1);
        p.tapId("btn_hideview", 1);
        p.tapId("check_selected", 2);
        p.tap("Deco > Optimum Range");
        p.back();
        // The selection made before opening a page is restored on return, and the Delete button is
        // still shown.
        assertEquals(Arrays.asList(false, true), checks(p));
        assertTrue(p.screen().contains("[Delete]"));
    }

    @Test
    public void searchGroupsMatchesAndBookmarksOrMailsCheckedRows() {
        Phone p = new Phone().home();
        search(p, "Optimum");
        String s = p.screen();
        // Nine matches are grouped by category path, with each group's match count in parentheses.
        assertTrue(s.contains("Search Result (9)"));
        assertTrue(s.contains("Bulb (A60) > Optimum Range > A60 11W(3)\n  [ ] \n  [Parts]\n  MR > Optimum Range > MR16 8W(2)\n"
                + "  [ ] \n  [Parts]\n  PAR > Optimum Range > PAR38 16W(2)\n  [ ] \n  [Parts]\n  Deco > Optimum Range > Filament Candle 4W(2)\n"));
        p.tap("Deco > Optimum Range > Filament Candle 4W(2)");
        assertTrue(p.screen().contains("Deco > Deco Optimum Range"));
        p.back();
        p.tapId("btn_hideview", 4);
        // After the fourth group is expanded, the first shown check box belongs to its first part,
        // SI-D8W04F14EU, as flags confirms below.
        p.tapId("check_selected", 1);
        p.tapId("function_bar_bookmark", 1);
        p.tap("Cancel");
        assertEquals(Arrays.asList("Y", "N"), flags("SI-D8W04F14EU", "SI-D8W04F12US"));
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), iconStates(p));
        // Mail from the function bar sends only the PDF of the single checked part.
        p.tapId("function_bar_mail", 1);
        List<Uri> pdfs = p.last().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, pdfs.size());
        assertTrue(pdfs.get(0).getPath().endsWith("/deco_optimum.pdf"));
    }

    @Test
    public void searchByKeyboardAndAgainReplacesTheResult() {
        Phone p = new Phone().home();
        p.tapId("bottom_btn_search", 1);
        // A lone quote mark is searched through the keyboard action and must give an empty result,
        // not an error.
        p.type("'");
        ((EditText) p.top().findViewById(R.id.search_bar_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        p.settle();
        assertTrue(p.screen().contains("Search Result (0)\n  No model matches the search.\n"));
        // A second search replaces the earlier result, so a single back returns to the home
        // screen.
        search(p, "BR");
        assertTrue(p.screen().contains("Search Result (5)\n  [ ] \n  [Parts]\n  BR > BR30 > BR30 9W(2)\n  [ ] \n"
                + "  [Parts]\n  BR > BR30 > BR30 11W(1)\n  [ ] \n  [Parts]\n  BR > BR40 > BR40 17W(2)\n"));
        p.back();
        assertTrue(p.screen().contains("Sales / Network"));
    }

    /**
     * Opens the search bar, types the text and presses the search button.
     */
    private static void search(Phone p, String text) {
        p.tapId("bottom_btn_search", 1);
        p.type(text);
        p.tapId("search_bar_btn", 1);
    }

    /**
     * Opened read-write so that mark can update. Each helper opens and closes its own connection.
     */
    private static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * A part number that is not in the table updates no row and raises no error.
     */
    private static void mark(String... parts) {
        SQLiteDatabase db = db();
        for (String part : parts) {
            db.execSQL("update lamp set etc_bookmark = 'Y' where partnumber = ?", new Object[] {part});
        }
        db.close();
    }

    /**
     * Returns one flag per part, in argument order. Each part number is expected to exist, because
     * the first row is read without checking moveToFirst.
     */
    private static List<String> flags(String... parts) {
        SQLiteDatabase db = db();
        List<String> out = new ArrayList<>();
        for (String part : parts) {
            Cursor c = db.rawQuery("select etc_bookmark from lamp where partnumber = ?", new String[] {part});
            c.moveToFirst();
            out.add(c.getString(0));
            c.close();
        }
        db.close();
        return out;
    }

    /** Checked states of the shown rows, top to bottom. */
    private static List<Boolean> checks(Phone p) {
        List<Boolean> out = new ArrayList<>();
        // Rows are found by their shown check_selected views, so collapsed groups add nothing.
        for (View v : Phone.shown(p.activity().getWindow().getDecorView(), c -> c.getId() == R.id.check_selected)) {
            out.add(((CheckBox) v).isChecked());
        }
        return out;
    }

    /** Visibility of the shown rows' bookmark icons, top to bottom. */
    private static List<Integer> iconStates(Phone p) {
        List<Integer> out = new ArrayList<>();
        for (View v : Phone.shown(p.activity().getWindow().getDecorView(), c -> c.getId() == R.id.check_selected)) {
            // The icon is looked up under the check box's parent, so it must sit in the same row
            // layout as the check box.
            out.add(((View) v.getParent()).findViewById(R.id.icon_bookmark).getVisibility());
        }
        return out;
    }
}
