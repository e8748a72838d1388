/*
 * Converts a typed value to and from the value column, so the key-value store can hold any type.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite;

import android.content.ContentValues;
import android.database.Cursor;

public interface ISqlLiteValueSetterAndReader<T> {

    public T getValue(Cursor cursor);

    public void setValue(ContentValues cv, T value);
}
