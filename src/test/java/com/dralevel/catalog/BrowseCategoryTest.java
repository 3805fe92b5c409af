/*
 * Checks browsing from a home tile to a category list and on to a product page, then the page's
 * collapsible sections and its image slider. It also checks XmlReader, which turns a page XML
 * resource into a ContentForm. A last test walks every category defined in the resources and
 * cross-checks each item against the lamp table, its tile drawable and its page XML. slide reads
 * the slider's picture and dot states through Robolectric shadows, which record the drawable
 * resource each image came from.
 */
package com.dralevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevel.catalog.common.ContentForm;
import com.dralevel.catalog.common.DBManager;
import com.dralevel.catalog.common.XmlReader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseCategoryTest {

    /**
     * Searches the current activity, so it finds views of whichever fragment is showing.
     */
    private static View view(Phone phone, int id) {
        return phone.activity().findViewById(id);
    }

    @Test
    public void tileOpensCategoryWhoseItemOpensItsPage() {
        Phone phone = new Phone().home();
        phone.tap("LED Tube");
        String screen = phone.screen();
        // The category screen shows its title, then its items in resource order.
        assertTrue(screen, screen.contains("  LED Tube\n  External Driver Type\n  AC Direct Type\n  Compatible Type\n"));

        phone.tap("AC Direct Type");
        assertEquals("LED Tube AC Direct Type", ((TextView) view(phone, R.id.content_title_txt)).getText().toString());
        // The back label names the level above the page.
        assertEquals("LED Tube", ((TextView) view(phone, R.id.top_nav_txt)).getText().toString());
    }

    @Test
    public void pageShowsTextsExpandsSectionsAndSlidesImagesWithDots() {
        Phone phone = new Phone().home();
        phone.tap("Bulb (A60)");
        phone.tap("Performer Range");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("  Bulb (A60) Performer Range\n"));
        assertTrue(screen, screen.contains("LED replacement lamps of the Bulb (A60) Performer Range line"));
        View feature = view(phone, R.id.content_feature_txt);
        View application = view(phone, R.id.content_application_txt);
        // Both sections start collapsed.
        assertFalse(feature.isShown());
        assertFalse(application.isShown());

        phone.tap("Feature");
        assertTrue(feature.isShown());
        assertTrue(phone.screen().contains("Long life and instant full brightness"));
        phone.tap("Application");
        assertTrue(application.isShown());
        // Tapping Feature again collapses it, while Application stays open, so the sections toggle
        // independently.
        phone.tap("Feature");
        assertFalse(feature.isShown());
        assertTrue(application.isShown());

        // The three images each have one dot. Going from 1_1, next gives 1_2, two prevs wrap back
        // past 1_1 to 1_3, and next wraps from 1_3 to 1_1.
        assertEquals("ledbulb_performer_1_1 [on, off, off]", slide(phone));
        phone.tapId("content_btn_indicator_next", 1);
        assertEquals("ledbulb_performer_1_2 [off, on, off]", slide(phone));
        phone.tapId("content_btn_indicator_prev", 1);
        phone.tapId("content_btn_indicator_prev", 1);
        assertEquals("ledbulb_performer_1_3 [off, off, on]", slide(phone));
        phone.tapId("content_btn_indicator_next", 1);
        assertEquals("ledbulb_performer_1_1 [on, off, off]", slide(phone));
    }

    /**
     * The picture last given to the switcher and the dots, e.g. "x_1_2 [off, on, off]". Robolectric's
     * ViewAnimator shadow keeps its own index, so the switcher always fills its real next view.
     */
    private static String slide(Phone phone) {
        ImageView shown = (ImageView) ((ImageSwitcher) view(phone, R.id.imageSwicher)).getNextView();
        ViewGroup dots = (ViewGroup) view(phone, R.id.viewGroup);
        String[] states = new String[dots.getChildCount()];
        for (int i = 0; i < states.length; i++) {
            // Any dot whose background is neither indicator drawable shows as "?".
            int id = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            states[i] = id == R.drawable.indicator_on ? "on" : id == R.drawable.indicator_off ? "off" : "?";
        }
        // The picture is named by its drawable's resource entry name, such as
        // ledbulb_performer_1_1.
        return phone.activity().getResources().getResourceEntryName(shadowOf(shown.getDrawable()).getCreatedFromResId())
                + " " + Arrays.toString(states);
    }

    @Test
    public void xmlReaderReadsPagesAndHidesMissingSections() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentForm page = new XmlReader().getRead(context, R.xml.contents_lam_ledtube_acdirecttype);
        assertEquals("LED Tube AC Direct Type", page.title);
        // The detail text keeps its HTML tags as plain characters.
        assertTrue(page.detail, page.detail.startsWith("<b>LED Tube AC Direct Type</b><br/>"));
        assertTrue(page.feature, page.feature.startsWith("<b>Long life</b>"));
        assertTrue(page.application, page.application.startsWith("Homes, shops"));
        assertEquals(Arrays.asList("ledtube_ac_direct_1_1", "ledtube_ac_direct_1_2", "ledtube_ac_direct_1_3"), page.imagelist);
        assertTrue(page.markimagelist.isEmpty());

        ContentForm bare = new XmlReader().getRead(context, R.xml.contents_lam_ar_ar111);
        assertEquals("AR111", bare.title);
        // Sections missing from the XML read as null, not as empty strings.
        assertNull(bare.feature);
        assertNull(bare.application);
        assertEquals(3, bare.imagelist.size());

        Phone phone = new Phone().home();
        phone.tap("AR");
        phone.tap("AR111");
        // On screen, the null sections are hidden while the preview text stays visible.
        assertTrue(view(phone, R.id.content_preview_txt).isShown());
        assertFalse(view(phone, R.id.content_feature_ll).isShown());
        assertFalse(view(phone, R.id.content_application_ll).isShown());
    }

    /** Every category item is a subsubtype of its subtype in the database and names a readable page. */
    @Test
    public void everyCategoryItemMatchesTheDataAndNamesAPage() throws Exception {
        // Launching the app installs the database before it is opened here.
        new Phone().launch();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        int pages = 0;
        // Categories are numbered 1 to 8 in the resource names main_menu_title_n and
        // category_menu_*_n.
        for (int n = 1; n <= 8; n++) {
            // Line breaks in a tile title become spaces so the title matches the subtype column.
            String subtype = res.getString(res.getIdentifier("main_menu_title_" + n, "string", pkg)).replace("\n", " ");
            String[] names = res.getStringArray(res.getIdentifier("category_menu_name_" + n, "array", pkg));
            String[] values = res.getStringArray(res.getIdentifier("category_menu_value_" + n, "array", pkg));
            String[] images = res.getStringArray(res.getIdentifier("category_menu_image_" + n, "array", pkg));
            // The three arrays are parallel: index i of each describes the same item.
            assertEquals(names.length, values.length);
            assertEquals(names.length, images.length);
            for (int i = 0; i < names.length; i++) {
                Cursor c = db.rawQuery("select count(*) from lamp where subtype = ? and subsubtype = ?",
                        new String[] {subtype, names[i]});
                c.moveToFirst();
                assertTrue(subtype + " / " + names[i], c.getInt(0) > 0);
                c.close();
                // getIdentifier returns 0 when no such resource exists, so a nonzero id proves
                // that the tile drawable is present.
                assertNotEquals(images[i], 0, res.getIdentifier(images[i], "drawable", pkg));
                // A value v names the page resource contents_v.
                int xml = res.getIdentifier("contents_" + values[i], "xml", pkg);
                ContentForm page = new XmlReader().getRead(RuntimeEnvironment.getApplication(), xml);
                // Every page needs a detail text and at least two slider images.
                assertTrue(values[i], page.detail != null && page.imagelist.size() >= 2);
                for (String image : page.imagelist) {
                    assertNotEquals(image, 0, res.getIdentifier(image, "drawable", pkg));
                }
                pages++;
            }
        }
        db.close();
        // The eight categories hold 19 items in all.
        assertEquals(19, pages);
    }
}
