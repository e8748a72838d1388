package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import androidx.room.g_2;
import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import m0.f_2;

/**
 * Schema is one table, DriveAndRestDriverInputDatabaseEntity, with an auto-incremented uid key and
 * nullable timestamp, input_type and driver_din columns.
 */
public final class DriveAndRestDriverInputDatabase_Impl extends DriveAndRestDriverInputDatabase {
    private volatile DriveAndRestDriverInputDao _driveAndRestDriverInputDao;

    @Override
    protected o0.c_2 createOpenHelper(androidx.room.a_2 configuration) {
        final l_2 _openCallback = new l_2(configuration, new l_2.a_2(1) {

            @Override
            public void createAllTables(o0.b_2 _db) {
                _db.j("CREATE TABLE IF NOT EXISTS `DriveAndRestDriverInputDatabaseEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER, `input_type` TEXT, `driver_din` TEXT)");
                _db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first hash string passed at the end of the
                // callback, since both describe the same schema.
                _db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44a491588d3bc9f09133b910894d68ef')");
            }

            @Override
            public void dropAllTables(o0.b_2 _db) {
                _db.j("DROP TABLE IF EXISTS `DriveAndRestDriverInputDatabaseEntity`");
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    android.support.v4.media.session.b_2.a(mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            protected void onCreate(o0.b_2 _db) {
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    android.support.v4.media.session.b_2.a(mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onOpen(o0.b_2 _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    android.support.v4.media.session.b_2.a(mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onPreMigrate(o0.b_2 _db) {
                m0.c_2.a(_db);
            }

            @Override
            public void onPostMigrate(o0.b_2 _db) {
            }

            @Override
            protected l_2.b_2 onValidateSchema(o0.b_2 _db) {
                // The expected columns here must match the CREATE TABLE statement above. Any
                // difference makes this check return false with both the expected and the found
                // descriptions.
                final HashMap<String, f_2.a_2> _columnsDriveAndRestDriverInputDatabaseEntity = new HashMap<String, f_2.a_2>(4);
                _columnsDriveAndRestDriverInputDatabaseEntity.put("uid", new f_2.a_2("uid", "INTEGER", true, 1, null, 1));
                _columnsDriveAndRestDriverInputDatabaseEntity.put("timestamp", new f_2.a_2("timestamp", "INTEGER", false, 0, null, 1));
                _columnsDriveAndRestDriverInputDatabaseEntity.put("input_type", new f_2.a_2("input_type", "TEXT", false, 0, null, 1));
                _columnsDriveAndRestDriverInputDatabaseEntity.put("driver_din", new f_2.a_2("driver_din", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDriveAndRestDriverInputDatabaseEntity = new HashSet<>(0);
                final HashSet _indicesDriveAndRestDriverInputDatabaseEntity = new HashSet<>(0);
                final f_2 _infoDriveAndRestDriverInputDatabaseEntity = new f_2("DriveAndRestDriverInputDatabaseEntity", _columnsDriveAndRestDriverInputDatabaseEntity, _foreignKeysDriveAndRestDriverInputDatabaseEntity, _indicesDriveAndRestDriverInputDatabaseEntity);
                final f_2 _existingDriveAndRestDriverInputDatabaseEntity = f_2.a(_db, "DriveAndRestDriverInputDatabaseEntity");
                if (!_infoDriveAndRestDriverInputDatabaseEntity.equals(_existingDriveAndRestDriverInputDatabaseEntity)) {
                    return new l_2.b_2(false, "DriveAndRestDriverInputDatabaseEntity(de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputDatabaseEntity).\n"
                            + " Expected:\n" + _infoDriveAndRestDriverInputDatabaseEntity + "\n"
                            + " Found:\n" + _existingDriveAndRestDriverInputDatabaseEntity);
                }
                return new l_2.b_2(true, null);
            }
        }, "44a491588d3bc9f09133b910894d68ef", "87087911643c4372f57ee18b12480634");
        final o0.c_2.b_2 _sqliteConfig = o0.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final o0.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected g_2 createInvalidationTracker() {
        // There are no shadow tables or views, so only the entity table is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new g_2(this, _shadowTablesMap, _viewTables, "DriveAndRestDriverInputDatabaseEntity");
    }

    @Override
    public void clearAllTables() {
        // Must not be called on the main thread.
        super.assertNotMainThread();
        final o0.b_2 _db = super.getOpenHelper().c();
        try {
            super.beginTransaction();
            _db.j("DELETE FROM `DriveAndRestDriverInputDatabaseEntity`");
            super.setTransactionSuccessful();
        } finally {
            // Checkpoint and VACUUM sit in finally, so they run even when the delete fails. VACUUM
            // cannot run inside a transaction, so it comes after endTransaction.
            super.endTransaction();
            _db.A("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.F()) {
                _db.j("VACUUM");
            }
        }
    }

    @Override
    public DriveAndRestDriverInputDao driveAndRestDriverInputDao() {
        // Double-checked locking on a volatile field creates at most one DAO per database
        // instance, even with concurrent callers.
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
