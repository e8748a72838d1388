/*
 * Stores Long counters under string keys in an SQLite key-value table. The base class does the
 * database work. This subclass supplies the database definition and an adapter that says how a
 * Long is read from and written to a row's "value" column. Reads and writes go through the
 * inherited key-value methods.
 */
package de.obvitix.mobile.android.spedionapp.util.traffic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.ISqlLiteValueSetterAndReader;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.KeyValueSQLLiteDatabase;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.SQLiteDataBaseDefinition;

public class TrafficStatDatabase extends KeyValueSQLLiteDatabase<Long> {

    //////////////////////////////////////////////////////////////////////////////
    //// static fields
    //////////////////////////////////////////////////////////////////////////////
    private final static SQLiteDataBaseDefinition SQ_LITE_DATA_BASE_DEFINITION = new SQLiteDataBaseDefinition("TrafficStat.db", "TrafficStat");
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    ////  constructors
    //////////////////////////////////////////////////////////////////////////////
    public TrafficStatDatabase(final Context context) {
        // The anonymous adapter is the only place that knows the column layout, so the reader and
        // the writer must agree on the column name "value".
        super(context,new ISqlLiteValueSetterAndReader<Long>() {

            @Override
            public Long getValue(final Cursor cursor) {
                // getColumnIndex returns -1 when the cursor has no "value" column.
                final int columnIndex = cursor.getColumnIndex("value");

                return cursor.getLong(columnIndex);
            }

            @Override
            public void setValue(final ContentValues values, final Long valueAsLong) {
                values.put("value", valueAsLong);
            }
        });
    }
    //////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    //// getDatabase
    //////////////////////////////////////////////////////////////////////////////
    @Override
    protected SQLiteDataBaseDefinition getDatabase() {
        // Every call returns the same static definition instance, so all instances of this class
        // point at the same database.
        return SQ_LITE_DATA_BASE_DEFINITION;
    }
    //////////////////////////////////////////////////////////////////////////////

}
