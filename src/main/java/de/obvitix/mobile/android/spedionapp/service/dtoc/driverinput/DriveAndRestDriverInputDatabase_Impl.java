/*
 * Sets up a Room database holding one table of drive-and-rest driver inputs at schema version 1.
 * RoomOpenHelper drives the schema through the anonymous delegate: it creates tables on first use,
 * drops them on destructive migration, checks the stored schema against the expected one, and on
 * open stores the handle and starts change tracking. clearAllTables empties the table inside a
 * transaction and then shrinks the file. The DAO accessor creates one
 * DriveAndRestDriverInputDao_Impl bound to this database on first call and returns that same
 * instance on every later call.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.TableInfo;

public final class DriveAndRestDriverInputDatabase_Impl extends DriveAndRestDriverInputDatabase {
    /**
     * Volatile so that a thread taking the unlocked fast path in driveAndRestDriverInputDao sees a
     * fully constructed DAO published by another thread.
     */
    private volatile DriveAndRestDriverInputDao _driveAndRestDriverInputDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. RoomOpenHelper checks the two hash strings passed
        // after the delegate against the identity stored in the database to detect a changed
        // schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // uid is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. The other
                // three columns accept NULL. IF NOT EXISTS makes a repeated call harmless.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DriveAndRestDriverInputDatabaseEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER, `input_type` TEXT, `driver_din` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity that RoomOpenHelper reads on later opens. It must
                // equal the first hash passed to RoomOpenHelper, or the open is treated as a
                // schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44a491588d3bc9f09133b910894d68ef')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DriveAndRestDriverInputDatabaseEntity`");
                // Listeners are told after the drop so they can react to the loss of all stored
                // inputs during a destructive migration.
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) mCallbacks.get(_i).onDestructiveMigration(_db);
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) mCallbacks.get(_i).onCreate(_db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle must be assigned before the invalidation tracker is initialised and
                // before listeners run, because both may use the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) mCallbacks.get(_i).onOpen(_db);
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step and removes full-text-search sync triggers
                // through DBUtil, so migrations can alter tables without them firing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 4 matches the four columns. Each Column carries name, type, not-null
                // flag, primary key position, default value and origin. Only uid is not-null, and
                // it is primary key position 1.
                final HashMap<String, TableInfo.Column> _columnsDriveAndRestDriverInputDatabaseEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsDriveAndRestDriverInputDatabaseEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsDriveAndRestDriverInputDatabaseEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
                _columnsDriveAndRestDriverInputDatabaseEntity.put("input_type", new TableInfo.Column("input_type", "TEXT", false, 0, null, 1));
                _columnsDriveAndRestDriverInputDatabaseEntity.put("driver_din", new TableInfo.Column("driver_din", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDriveAndRestDriverInputDatabaseEntity = new HashSet<>(0);
                final HashSet _indicesDriveAndRestDriverInputDatabaseEntity = new HashSet<>(0);
                final TableInfo _infoDriveAndRestDriverInputDatabaseEntity = new TableInfo("DriveAndRestDriverInputDatabaseEntity", _columnsDriveAndRestDriverInputDatabaseEntity, _foreignKeysDriveAndRestDriverInputDatabaseEntity, _indicesDriveAndRestDriverInputDatabaseEntity);
                final TableInfo _existingDriveAndRestDriverInputDatabaseEntity = TableInfo.read(_db, "DriveAndRestDriverInputDatabaseEntity");
                // Any difference in columns, types, nullability, keys or indices fails validation,
                // which makes the open fail. The message prints the expected and the found table
                // side by side for diagnosis.
                if (!_infoDriveAndRestDriverInputDatabaseEntity.equals(_existingDriveAndRestDriverInputDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DriveAndRestDriverInputDatabaseEntity(de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputDatabaseEntity).\n"
                            + " Expected:\n" + _infoDriveAndRestDriverInputDatabaseEntity + "\n"
                            + " Found:\n" + _existingDriveAndRestDriverInputDatabaseEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "44a491588d3bc9f09133b910894d68ef", "87087911643c4372f57ee18b12480634");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables and no views, so the entity table is the only one whose
        // changes reach observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DriveAndRestDriverInputDatabaseEntity");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM below block on disk
        // I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DriveAndRestDriverInputDatabaseEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full checkpoint moves the write-ahead log into the
            // main file so VACUUM can reclaim the freed pages. VACUUM cannot run inside a
            // transaction, so it is skipped when the caller still holds an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DriveAndRestDriverInputDao driveAndRestDriverInputDao() {
        // Fast path without the lock. The second null check inside synchronized stops two racing
        // threads from each creating their own DAO.
        if (_driveAndRestDriverInputDao != null) {
            return _driveAndRestDriverInputDao;
        } else {
            synchronized(this) {
                if(_driveAndRestDriverInputDao == null) {
                    _driveAndRestDriverInputDao = new DriveAndRestDriverInputDao_Impl(this);
                }
                return _driveAndRestDriverInputDao;
            }
        }
    }
}
