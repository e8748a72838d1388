/*
 * Stores and reads plain strings in the value column, which the base table declares as TEXT.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite;

import android.content.ContentValues;
import android.database.Cursor;

public class StringSqlLiteValueSetterAndReader implements ISqlLiteValueSetterAndReader<String> {

    @Override
    public String getValue(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(KeyValueSQLLiteDatabase.DATABASE_COL_VALUE));
    }

    @Override
    public void setValue(ContentValues cv, String value) {
        cv.put(KeyValueSQLLiteDatabase.DATABASE_COL_VALUE, value);
    }
}
