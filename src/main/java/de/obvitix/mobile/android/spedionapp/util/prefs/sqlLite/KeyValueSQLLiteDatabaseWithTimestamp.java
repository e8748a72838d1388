/*
 * Extends the key-value store with a timestamp column that holds the time of the last write for
 * each key. Its helper creates the three-column table for new files and adds the column to older
 * files on upgrade. Every write stamps the current time through setAdditionalValues, and
 * readTimestamp returns it per key.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.MessageFormat;

public abstract class KeyValueSQLLiteDatabaseWithTimestamp<T> extends KeyValueSQLLiteDatabase<T> {

    public final static String DATABASE_COL_TIMESTAMP = "timestamp";


    private class KeyValueTimestampDBHelper extends SQLiteOpenHelper {
        /**
         * Files created by the base helper are at version 2, so opening them with this helper
         * triggers onUpgrade.
         */
        private final static int DATABASE_VERSION = 3;
        private final String DICTIONARY_TABLE_CREATE = "CREATE TABLE " + getDatabase().table + " (key TEXT, value TEXT, timestamp INTEGER );" ;
        private final String DATABASE_ALTER_VERSION3 = "ALTER TABLE " + getDatabase().table + " ADD COLUMN timestamp INTEGER DEFAULT {0};" ;

        KeyValueTimestampDBHelper(final Context context) {
            super(context, getDatabase().name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL(DICTIONARY_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rows written before the upgrade receive the upgrade time as their timestamp, since
            // the column default is set to the current time.
            if (oldVersion < 3) {
                // The millis are passed as a string, so MessageFormat inserts the digits unchanged
                // instead of formatting them as a number with grouping separators.
                db.execSQL(MessageFormat.format(DATABASE_ALTER_VERSION3, String.valueOf(System.currentTimeMillis())));
            }
        }
    }


    public KeyValueSQLLiteDatabaseWithTimestamp(Context context, ISqlLiteValueSetterAndReader<T> readerAndGetter) {
        super(context,readerAndGetter);
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper(Context context) {
        return new KeyValueTimestampDBHelper(context);
    }

    /**
     * Returns null when the database cannot be opened or the key has no row; with duplicate keys
     * the first row's timestamp is used.
     */
    public Long readTimestamp(final String id) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) return null;
        Cursor cursor = null;
        try {
            cursor = db.query(getDatabase().table, new String[]{DATABASE_COL_TIMESTAMP},
                    DATABASE_COL_KEY + " = " + DatabaseUtils.sqlEscapeString(id), null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex(DATABASE_COL_TIMESTAMP));
            }
        } catch (Exception e) {
            handleDBException(db);
            throw new SQLException(e.getLocalizedMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }


    @Override
    protected void setAdditionalValues(ContentValues cv) {
        super.setAdditionalValues(cv);
        // Written on both update and insert, so the column records the last write, not the first.
        cv.put(DATABASE_COL_TIMESTAMP, System.currentTimeMillis());
    }
}
