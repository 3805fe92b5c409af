package com.dralevel.catalog.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * sqlite 함수 모듈
 *
 * com.dralevel.catalog.common
 *
 */
public class CSQLite {

    private DBManager dbmanager;
    private Cursor _cursor;
    private int _rowCount = -1;
    private int _currentRow = -1;

    public CSQLite(Context context) {
        dbmanager = new DBManager(context);
    }

    /**
     * select 쿼리를 실행하고 결과 커서를 보관하는 함수
     * @param sql select문
     */
    public void query(String sql) {
        // Each call opens a fresh handle, and DBManager may first recopy the database file.
        SQLiteDatabase database = dbmanager.getDatabase();

        Cursor cursor = database.rawQuery(sql, null);
        // The row count is fixed when the query runs; fetch() walks only up to this count.
        _rowCount = cursor.getCount();
        // the previous cursor is closed before the new one takes its place
        if (_cursor != null) {
            _cursor.close();
        }
        _cursor = cursor;
        _currentRow = -1;

        database.close();
    }

    /**
     * update, insertm delete에 대하여 처리하는 함수
     * @param sql 쿼리문
     */
    public void excute(String sql) {
        SQLiteDatabase database = dbmanager.getDatabase();
        try {
            database.execSQL(sql);
        } finally {
            database.close();
        }
    }

    /**
     * 데이터베이스 닫기
     */
    public void close() {
        if (_cursor != null) {
            _cursor.close();
        }
        SQLiteDatabase database = dbmanager.getDatabase();
        database.close();
    }

    /**
     * 리턴된 커서가 가지고 있는 row 수
     * @return
     */
    public int getCount() {
        // These accessors need query() to have run first; before that the cursor is null.
        return _cursor.getCount();
    }

    /**
     * 리턴된 커서가 가지고 있는 Column 수
     * @return
     */
    public int numCols() {
        return _cursor.getColumnCount();
    }

    /**
     * 특정 열의 Column 이름 읽어오기
     * @param columnIndex
     * @return
     */
    public String getColumName(final int columnIndex) {
        return _cursor.getColumnName(columnIndex);
    }

    /**
     * 인자로 넣은 컬럼이름의 인덱스 값 읽어오기
     * @param columnName
     * @return
     */
    public int getColumIndex(final String columnName) {
        return _cursor.getColumnIndex(columnName);
    }

    /**
     * Select Prepare에 넣은 컬럼 이름들을 순서대로 배열로 리턴
     */
    public String[] getColumName() {
        return _cursor.getColumnNames();
    }

    /**
     * Row 위치 이동
     * @return
     */
    public boolean fetch() {
        // Starts before the first row. With 3 rows it returns true three times, then false;
        // reset() rewinds.
        if (_currentRow + 1 < _rowCount) {
            _currentRow++;
            _cursor.moveToPosition(_currentRow);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 인자로 넣은 컬럼의 문자열 값 읽어오기 (null이면 빈 문자열)
     * @param columnName
     * @return
     */
    public String result(final String columnName) {
        int columnIndex = _cursor.getColumnIndex(columnName);
        String result = _cursor.getString(columnIndex);
        // A SQL NULL and an empty string both come back as "".
        if (result == null)
            return "";
        return result;
    }

    /**
     * row 위치를 가장 처음으로 되돌림
     */
    public void reset() {
        _currentRow = -1;
    }
}
