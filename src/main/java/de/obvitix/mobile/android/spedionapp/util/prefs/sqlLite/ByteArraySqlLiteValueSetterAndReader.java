/*
 * Stores and reads byte arrays as raw blobs in the value column, so the key-value store can hold
 * binary content without conversion.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite;

import android.content.ContentValues;
import android.database.Cursor;

public class ByteArraySqlLiteValueSetterAndReader implements ISqlLiteValueSetterAndReader<byte[]>{

    @Override
    public byte[] getValue(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(KeyValueSQLLiteDatabase.DATABASE_COL_VALUE));
    }

    @Override
    public void setValue(ContentValues cv, byte[] value) {
        cv.put(KeyValueSQLLiteDatabase.DATABASE_COL_VALUE, value);
    }
}
