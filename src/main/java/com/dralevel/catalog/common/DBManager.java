/*
 * Keeps a SQLite file in the app's data folder in step with a copy bundled as a raw resource. Each
 * open checks whether the file is missing or the version stored in shared preferences differs from
 * NEW_DBVERSION; in either case it overwrites the file from the resource and records
 * NEW_DBVERSION, so the copy happens once per version change. getDatabase and openDatabase both
 * open a new handle and keep it in the field that closeDatabase closes.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.dralevel.catalog.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DBManager - Database 관리
 * 
 * com.dralevel.catalog.common
 * 
 * 
 */

public class DBManager {

    public static final String PACKAGE_NAME = "com.dralevel.catalog";
    public static final String DB_NAME = "leddb.db";
    /**
     * Environment.getDataDirectory() is usually /data, which gives
     * /data/data/com.dralevel.catalog.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
    private final int BUFFER_SIZE = 400000;

    // version check
    /** 이것은 업데이트 체크할 때에 사용하는 태그 */
    private final String SHARE_DBVERSION_TAG = "MAP_SHARE_DBVERSION";
    /** 실제 저장된 멤퍼런스를 통해 아래 int값을 비교한다. */
    private String SHARE_DBVERSION = "DBVersion";
    /** 앱에 포함된 DB 버전 */
    private final int NEW_DBVERSION = 49;

    private Context context;
    private SQLiteDatabase database;

    /**
     * 생성자
     * 
     * @param context
     *            Caller의 Context
     */
    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    public SQLiteDatabase getDatabase() {
        database = this.openDatabase(DB_PATH + "/" + DB_NAME);
        return database;
    }

    /**
     * True only when the given version is strictly greater than the stored one; with stored 49,
     * passing 49 gives false and 50 gives true.
     */
    public boolean checkUpdateDB(int _newversion) {
        boolean result = false;

        if (_newversion > getDBVersion()) {
            result = true;
        }

        return result;
    }

    public int getDBVersion() {
        SharedPreferences share = context.getSharedPreferences(SHARE_DBVERSION_TAG, Context.MODE_PRIVATE);
        // Falls back to 0 when no version was ever stored, so a first run always counts as
        // outdated.
        int version = share.getInt(SHARE_DBVERSION, 0);

        return version;
    }

    public int getNewDBVersion() {
        return NEW_DBVERSION;
    }

    public void setDBVersion(int version) {
        SharedPreferences share = context.getSharedPreferences(SHARE_DBVERSION_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit().putInt(SHARE_DBVERSION, version);

        editor.commit();
    }

    public SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase database = null;

        try {
            File file = new File(dbfile);
            boolean newdb = false;

            if (!file.exists()) {
                newdb = true;
            }

            // 저장된 버전과 다르면 리소스에서 새로 복사
            if (getDBVersion() != NEW_DBVERSION) {
                newdb = true;
            }

            if (newdb) {

                InputStream is = context.getResources().openRawResource(R.raw.leddb);
                FileOutputStream fos = new FileOutputStream(dbfile);

                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;

                // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1 at the end of
                // the resource.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fos.close();
                is.close();

                // Stored only after the whole file is written, so a copy that throws midway is
                // tried again on the next open.
                setDBVersion(NEW_DBVERSION);
            }

            // If the copy throws, this line is skipped and the method returns null.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }

        return database;
    }

    public void closeDatabase() {
        // Closes only the handle from the latest getDatabase or openDatabase call.
        database.close();
    }
}
