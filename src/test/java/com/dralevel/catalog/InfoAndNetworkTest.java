/*
 * Covers the language dialog, the about screen with its catalog intents and links, the
 * application-info screen with the back stack, and the sales-network contact lists. Each test
 * starts either from launch, with the language dialog open, or from the home screen. It then
 * asserts on the screen text and on the last intent the phone recorded.
 */
package com.dralevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoAndNetworkTest {

    @Test
    public void chosenLanguageIsStoredAndShows() {
        Phone phone = new Phone().launch();
        phone.tap("Chinese");
        // Choosing Chinese and pressing OK stores the choice, so later screens and a fresh home
        // screen use the Chinese texts.
        phone.tap("OK");
        phone.tap("LED");
        assertTrue(phone.screen().contains("LED 照明简介"));
        assertTrue(phone.screen().contains("发送目录"));
        phone.menu("Home");
        String home = phone.screen();
        assertTrue(home.contains("[语言]") && home.contains("销售 / 网络") && home.contains("Bulb (A60)"));
        // Going home again does not reopen the language dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void cancelledChoiceIsDroppedAndKoreanResolves() {
        Phone phone = new Phone().launch();
        phone.tap("Korean");
        // Cancelling drops the pending Korean pick, so reopening the dialog and pressing OK keeps
        // the English texts.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        phone.settle();
        phone.tap("Language");
        phone.tap("OK");
        phone.tap("LED");
        assertTrue(phone.screen().contains("About LED Lighting"));
        phone.tap("Home");
        phone.tap("Language");
        phone.tap("Korean");
        phone.tap("OK");
        phone.tap("LED");
        assertTrue(phone.screen().contains("LED 조명 소개"));
    }

    @Test
    public void aboutSendsAndOpensCatalogAndLinksOut() {
        Phone phone = new Phone().home();
        phone.menu("About");
        assertTrue(phone.screen().contains("Why LED lighting?"));
        phone.tap("Send Catalog");
        ArrayList<Uri> files = phone.last().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, phone.last().getAction());
        // Send Catalog attaches the catalog PDF that was unpacked on the SD card.
        assertTrue(files.get(0).getPath().endsWith("/led_lamp_catalog.pdf") && new File(files.get(0).getPath()).isFile());
        phone.tap("View Catalog");
        assertEquals(Intent.ACTION_VIEW, phone.last().getAction());
        // View Catalog opens the same file, typed as a PDF.
        assertEquals(files.get(0), phone.last().getData());
        assertEquals("application/pdf", phone.last().getType());
        TextView content2 = (TextView) phone.activity().findViewById(R.id.about_led_content_2);
        URLSpan[] links = ((Spanned) content2.getText()).getSpans(0, content2.length(), URLSpan.class);
        // The first link in the second paragraph fires a view intent for an https address.
        links[0].onClick(content2);
        phone.settle();
        assertEquals(Intent.ACTION_VIEW, phone.last().getAction());
        assertTrue(phone.last().getDataString().startsWith("https://"));
        phone.tap("Application Info");
        assertTrue(phone.screen().contains("Version 1.0"));
        phone.back();
        assertTrue(phone.screen().contains("Why LED lighting?"));
    }

    @Test
    public void appInfoStacksOnceAndHomeRestartsWhileBackWalksTheStack() {
        Phone phone = new Phone().home();
        phone.tap("Sales Network");
        phone.tap("Asia");
        phone.menu("Application Info");
        // Choosing Application Info twice stacks the screen only once, so a single back returns to
        // the office list.
        phone.menu("Application Info");
        assertTrue(phone.screen().contains("Version 1.0"));
        phone.back();
        assertTrue(phone.screen().contains("Sales Office Seoul"));
        phone.back();
        // A second back walks further down the stack, to the region list.
        assertTrue(phone.screen().contains("Middle East & Africa"));
        Activity before = phone.activity();
        phone.tap("LED");
        phone.menu("Home");
        // Home from the menu starts a new activity instance, while the top-bar Home button also
        // returns to the home screen.
        assertNotSame(before, phone.activity());
        assertTrue(phone.screen().contains("Sales / Network"));
        phone.tap("LED");
        phone.tap("Home");
        assertTrue(phone.screen().contains("Sales / Network"));
    }

    @Test
    public void eachRegionListsItsContactsAndDialsTheTappedOne() {
        Phone phone = new Phone().home();
        phone.tap("Sales Network");
        String[] regions = {"Asia", "North America", "Europe", "Middle East & Africa"};
        // The expected contact counts are listed in the same order as the regions.
        int[] counts = {8, 2, 12, 5};
        for (int r = 0; r < 4; r++) {
            phone.tap(regions[r]);
            assertTrue(phone.screen().startsWith("== window 1\n  " + regions[r] + "\n"));
            ArrayList<View> entries = new ArrayList<>();
            // Contact rows are found by their "Tel." text inside fragment_field.
            phone.activity().findViewById(R.id.fragment_field).findViewsWithText(entries, "Tel.", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(counts[r], entries.size());
            // The button id name ends in the entry number, so the last Asia contact is
            // salesnetwork_btn_phone8. Tapping it dials the number kept in that row's tag.
            phone.tapId("salesnetwork_btn_phone" + counts[r], 1);
            View entry = (View) entries.get(counts[r] - 1).getParent();
            assertEquals(Intent.ACTION_DIAL, phone.last().getAction());
            assertEquals("tel:" + entry.getTag(), phone.last().getDataString());
            // The row's second child shows "Tel. " followed by the same tag.
            assertEquals("Tel. " + entry.getTag(), ((TextView) ((ViewGroup) entry).getChildAt(1)).getText());
            phone.back();
        }
    }
}
