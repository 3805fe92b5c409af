/*
 * Launches the app once and checks the state it starts in. The host activity must be a
 * BaseActivity. The catalog PDF and every PDF named in the lamp table must be unpacked into the
 * hidden folder on the simulated SD card. The home screen must show each product tile, and a
 * language dialog with three choices must be open. The database is read straight from the
 * installed file in read-only mode.
 */
package com.dralevel.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralevel.catalog.common.DBManager;
import com.dralevel.catalog.view.BaseActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUnzipsPdfsInstallsDatabaseAndShowsHomeWithLanguageDialog() {
        Phone phone = new Phone().launch();

        assertTrue(phone.activity() instanceof BaseActivity);
        File folder = new File(Phone.SDCARD, ".samsungledcatalog");
        assertTrue(new File(folder, "led_lamp_catalog.pdf").isFile());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        // Rows with an empty PDF name are skipped, and distinct checks a file shared by several
        // rows only once.
        Cursor c = db.rawQuery("select distinct etc_pdfname from lamp where etc_pdfname <> ''", null);
        assertTrue(c.getCount() > 0);
        while (c.moveToNext()) {
            // The file name is the failure message, so a failing run names the missing PDF.
            assertTrue(c.getString(0), new File(folder, c.getString(0)).isFile());
        }
        c.close();
        db.close();

        String home = phone.screen();
        for (String tile : new String[] {"Bulb (A60)", "MR", "PAR", "BR", "AR", "Deco", "LED / Tube", "Smart / Lamp",
                "Sales / Network"}) {
            // Each tile is matched as a whole indented line of the screen dump, with two spaces
            // before it and a newline after it, so a tile name found only inside a longer text
            // does not pass.
            assertTrue(tile, home.contains("  " + tile + "\n"));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.getListView().getCount());
    }
}
