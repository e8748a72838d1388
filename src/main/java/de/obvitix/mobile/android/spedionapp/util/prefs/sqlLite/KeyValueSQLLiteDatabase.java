/*
 * Stores values under string keys in one SQLite table, whose file name and table name come from
 * the subclass's getDatabase(). Every operation first gets a handle from getWritableDatabase,
 * which keeps open handles in a static map keyed by database name, so all instances naming the
 * same file share one connection. The supplied ISqlLiteValueSetterAndReader writes and reads the
 * value column. Subclasses can add columns through setAdditionalValues and supply their own schema
 * through getSQLiteOpenHelper. On any database error the handle is closed and evicted, and a
 * SQLException is rethrown.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KeyValueSQLLiteDatabase<T> {
    public final static String DATABASE_COL_KEY = "key";
    public final static String DATABASE_COL_VALUE = "value";
    private final SQLiteOpenHelper dbHelper;
    private final ISqlLiteValueSetterAndReader<T> valueGetterAndSetter;

    /**
     * Shared by every instance and subclass; an entry exists only while its handle is believed
     * open, and handleDBException removes it.
     */
    private static HashMap<String, SQLiteDatabase> dataBase = new HashMap<String, SQLiteDatabase>();


    private class PrefsDBHelper extends SQLiteOpenHelper {
        private final static int DATABASE_VERSION = 2;
        /**
         * This initializer calls getDatabase(), so it runs inside the outer constructor, before
         * subclass fields are set.
         */
        private final String DICTIONARY_TABLE_CREATE = "CREATE TABLE " + getDatabase().table + " (key TEXT, value TEXT);" ;

        PrefsDBHelper(final Context context) {
            super(context, getDatabase().name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL(DICTIONARY_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    protected abstract SQLiteDataBaseDefinition getDatabase();

    /**
     * getDatabase() is called during this constructor (through the helper), so subclasses must
     * return their definition without relying on their own instance fields.
     */
    public KeyValueSQLLiteDatabase(Context context, ISqlLiteValueSetterAndReader<T> getterAndSetter) {
        dbHelper = getSQLiteOpenHelper(context);
        this.valueGetterAndSetter = getterAndSetter;
    }

    protected SQLiteOpenHelper getSQLiteOpenHelper(Context context) {
        return new PrefsDBHelper(context);
    }

    public void deleteAll() {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) return;
        try {
            db.delete(getDatabase().table, null, null);
        } catch (Exception e) {
            handleDBException(db);
            throw new SQLException(e.getLocalizedMessage());
        }
    }

    public void delete(String id) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) return;
        try {
            // sqlEscapeString quotes the id and doubles embedded quotes, so an id of O'Neil
            // becomes 'O''Neil'; every row with that key is removed.
            int cnt = db.delete(getDatabase().table, DATABASE_COL_KEY + " = " + DatabaseUtils.sqlEscapeString(id), null);

            LogEx.v("Delete tag " + id + "; Detete rows = " + cnt);

        } catch (Exception e) {
            handleDBException(db);
            throw new SQLException(e.getLocalizedMessage());
        }
    }

    public void write(String id, T content) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) return;
        try {
            // Update-then-insert runs in one transaction, so no other writer on this connection
            // sees the key missing between the two steps.
            db.beginTransaction();

            final ContentValues cv = new ContentValues();
            cv.put(DATABASE_COL_KEY, id);
            valueGetterAndSetter.setValue(cv, content);
            // Called after the value is set, so a subclass can add columns such as a timestamp to
            // both the update and the insert.
            setAdditionalValues(cv);

            // Update returns the number of rows changed; zero means the key is new, so a row is
            // inserted instead. If duplicate rows exist, all of them are overwritten.
            if (db.update(getDatabase().table, cv, DATABASE_COL_KEY + " = " + DatabaseUtils.sqlEscapeString(id), null) == 0)
                db.insert(getDatabase().table, null, cv);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            handleDBException(db);
            throw new SQLException(e.getLocalizedMessage());
        } finally {
            try {
                // After handleDBException has closed the handle this call may itself fail, so its
                // error is only logged and the original SQLException still propagates.
                db.endTransaction();
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
    }

    public T read(String id) {

        // Returns null both when the database cannot be opened and when the key is absent; with
        // duplicate keys the first row is returned.
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return null;

        Cursor cursor = null;
        try {
            cursor = db.query(getDatabase().table, null,
                    DATABASE_COL_KEY + " = " + DatabaseUtils.sqlEscapeString(id), null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return valueGetterAndSetter.getValue(cursor);
            }
        } catch (Exception e) {
            handleDBException(db);
            throw new SQLException(e.getLocalizedMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    protected void setAdditionalValues(ContentValues ac){}

    public Map<String, T> readAll() {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) return new HashMap<String, T>();
        Cursor cursor = null;
        try {
            cursor = db.query(getDatabase().table, null,
                    null, null, null, null, null);

            final Map<String, T> result = new HashMap<String, T>();

            if (cursor != null && cursor.getCount() > 0) {
                int colKey = cursor.getColumnIndex(DATABASE_COL_KEY);

                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(colKey);
                        T value = valueGetterAndSetter.getValue(cursor);
                        // A key stored in several rows keeps only the value of the row read last.
                        result.put(key, value);
                    } while (cursor.moveToNext());
                }
            }
            return result;
        } catch (Exception e) {
            handleDBException(db);
            LogEx.e(e);
            throw new SQLException(e.getLocalizedMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public List<String> readAllIds() {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) return Collections.emptyList();
        Cursor cursor = null;
        try {
            cursor = db.query(getDatabase().table, new String[]{DATABASE_COL_KEY},
                    null, null, null, null, null);

            // 32 is only the starting capacity; the list grows as needed and contains one entry
            // per row, duplicates included.
            final List<String> result = new ArrayList<String>(32);

            if (cursor != null && cursor.getCount() > 0) {
                int colKey = cursor.getColumnIndex(DATABASE_COL_KEY);
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(colKey);
                        result.add(key);
                    } while (cursor.moveToNext());
                }
            }
            return result;
        } catch (Exception e) {
            handleDBException(db);
            LogEx.e(e);
            throw new SQLException(e.getLocalizedMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public T read(String id, T defaultValue) {
        T result = read(id);
        // A stored null value also yields the default, since read cannot tell it apart from a
        // missing key.
        return (result != null) ? result : defaultValue;
    }

    public long count() {
        final SQLiteDatabase db = getWritableDatabase();
        // -1 means the database could not be opened, distinct from 0 for an empty table.
        if (db == null) return -1;
        try {
            return DatabaseUtils.queryNumEntries(db, getDatabase().table);
        } catch (Exception e) {
            handleDBException(db);
            throw new SQLException(e.getLocalizedMessage());
        }
    }


    public long getDbSize(Context context) {
        File def = new File("/data/data/de.obvitix.mobile.android.spedionapp/databases/");
        File db = new File(def, getDatabase().name);
        // File.length() returns 0 when the file does not exist.
        return db.length();
    }

    /**
     * Opens the database with up to 25 attempts and caches the result per database name.
     */
    protected SQLiteDatabase getWritableDatabase() {
        if (!dataBase.containsKey(getDatabase().name)) {
            SQLiteDatabase db = null;
            // With a 500 ms pause after each failure, this loop waits at most about 12.5 seconds
            // before giving up and returning null; callers then return null, an empty result or
            // -1.
            for (int i=0; i<25 && db == null; i++) {
                try {
                    if (dbHelper == null) LogEx.v("Db Helper is null");
                    else  db = dbHelper.getWritableDatabase();
                } catch (Exception e) {
                    LogEx.w("Prefs SQL Lite DB Error:",e );
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // A failed open is not cached, so the next call tries again.
            if (db != null) dataBase.put(getDatabase().name,db);
            return db;
        }
        return dataBase.get(getDatabase().name);
    }

    protected void handleDBException(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e2) {
                LogEx.e(e2);
            }
            // Evicting the entry makes the next getWritableDatabase reopen through the helper
            // instead of reusing the closed handle.
            dataBase.remove(getDatabase().name);
        }
    }

}
