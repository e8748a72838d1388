/*
 * Builds the Room database for traffic measurements. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the MobileDataTrafficMeasurementPerApp table
 * at schema version 1, then hands it to the configured SQLite open helper factory. The
 * invalidation tracker watches that one table, and clearAllTables empties it. The DAO accessor
 * lazily creates one MobileDataTrafficMeasurementDao_Impl per database instance. The CREATE TABLE
 * statement, the column checks in onValidateSchema and the SQL in the DAO must all describe the
 * same nine columns.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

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

public final class MobileDataTrafficMeasurementDatabase_Impl extends MobileDataTrafficMeasurementDatabase {
  /**
   * volatile, so that a DAO built under the lock is seen fully built by threads that read this
   * field without the lock.
   */
  private volatile MobileDataTrafficMeasurementDao _mobileDataTrafficMeasurementDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate is given schema version 1, and the two hash strings after it are compared with
    // what the opened file records.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT, so keys only grow and deleted keys are not
        // reused; getLast relies on this to treat the highest uid as the latest row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MobileDataTrafficMeasurementPerApp` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER, `endTime` INTEGER, `bootTime` INTEGER, `rx` INTEGER NOT NULL, `tx` INTEGER NOT NULL, `rxSinceBoot` INTEGER NOT NULL, `txSinceBoot` INTEGER NOT NULL, `appName` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in room_master_table so that a later open can compare it with
        // the expected one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd29b192ea0522800d9e07e719098d3f6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Dropping the table deletes every stored measurement; each registered callback is then
        // told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `MobileDataTrafficMeasurementPerApp`");
        if (mCallbacks != null && mCallbacks.size() > 0) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) mCallbacks.get(_i).onDestructiveMigration(db);
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null && mCallbacks.size() > 0) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) mCallbacks.get(_i).onCreate(db);
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open database is stored and the invalidation tracker is set up before the registered
        // callbacks are given the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null && mCallbacks.size() > 0) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) mCallbacks.get(_i).onOpen(db);
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each entry gives the column name, SQLite type, not-null flag and primary-key position.
        // Only uid has position 1, and the three dates and appName are the nullable columns,
        // matching the CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsMobileDataTrafficMeasurementPerApp = new HashMap<String, TableInfo.Column>(9);
        _columnsMobileDataTrafficMeasurementPerApp.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("bootTime", new TableInfo.Column("bootTime", "INTEGER", false, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("rx", new TableInfo.Column("rx", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("tx", new TableInfo.Column("tx", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("rxSinceBoot", new TableInfo.Column("rxSinceBoot", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("txSinceBoot", new TableInfo.Column("txSinceBoot", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysMobileDataTrafficMeasurementPerApp = new HashSet<>(0);
        final HashSet _indicesMobileDataTrafficMeasurementPerApp = new HashSet<>(0);
        final TableInfo _infoMobileDataTrafficMeasurementPerApp = new TableInfo("MobileDataTrafficMeasurementPerApp", _columnsMobileDataTrafficMeasurementPerApp, _foreignKeysMobileDataTrafficMeasurementPerApp, _indicesMobileDataTrafficMeasurementPerApp);
        // Reads the actual table layout from the opened file. Any difference in a column, foreign
        // key or index fails validation, with a message that shows both layouts.
        final TableInfo _existingMobileDataTrafficMeasurementPerApp = TableInfo.read(db, "MobileDataTrafficMeasurementPerApp");
        if (!_infoMobileDataTrafficMeasurementPerApp.equals(_existingMobileDataTrafficMeasurementPerApp)) {
          return new RoomOpenHelper.ValidationResult(false, "MobileDataTrafficMeasurementPerApp(de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementPerApp).\n"
                  + " Expected:\n" + _infoMobileDataTrafficMeasurementPerApp + "\n"
                  + " Found:\n" + _existingMobileDataTrafficMeasurementPerApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d29b192ea0522800d9e07e719098d3f6", "e78a74bcb0c27204a9185e2ecc445557");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only MobileDataTrafficMeasurementPerApp is tracked; the empty maps mean there are no shadow
    // tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MobileDataTrafficMeasurementPerApp");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, the checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MobileDataTrafficMeasurementPerApp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run after endTransaction, outside the delete's transaction. VACUUM is skipped
      // while an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MobileDataTrafficMeasurementDao mobileDataTrafficMeasurementDao() {
    // Double-checked locking: once the DAO exists, it is returned without taking the lock. Inside
    // the lock, the null check is repeated so that two racing threads still create only one
    // instance.
    if (_mobileDataTrafficMeasurementDao != null) {
      return _mobileDataTrafficMeasurementDao;
    } else {
      synchronized(this) {
        if(_mobileDataTrafficMeasurementDao == null) {
          _mobileDataTrafficMeasurementDao = new MobileDataTrafficMeasurementDao_Impl(this);
        }
        return _mobileDataTrafficMeasurementDao;
      }
    }
  }
}
