package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import androidx.room.g_2;
import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import m0.f_2;

public final class MobileDataTrafficMeasurementDatabase_Impl extends MobileDataTrafficMeasurementDatabase {
  private volatile MobileDataTrafficMeasurementDao _mobileDataTrafficMeasurementDao;

  @Override
  protected o0.c_2 createOpenHelper(androidx.room.a_2 config) {
    final l_2 _openCallback = new l_2(config, new l_2.a_2(1) {
      @Override
      public void createAllTables(o0.b_2 db) {
        // uid is an autoincrement key and the four counters are NOT NULL. The three times and
        // appName may be NULL, matching the null checks in the DAO.
        db.j("CREATE TABLE IF NOT EXISTS `MobileDataTrafficMeasurementPerApp` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER, `endTime` INTEGER, `bootTime` INTEGER, `rx` INTEGER NOT NULL, `tx` INTEGER NOT NULL, `rxSinceBoot` INTEGER NOT NULL, `txSinceBoot` INTEGER NOT NULL, `appName` TEXT)");
        db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first one passed with the callback below, so changing the table
        // means changing both.
        db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd29b192ea0522800d9e07e719098d3f6')");
      }

      @Override
      public void dropAllTables(o0.b_2 db) {
        db.j("DROP TABLE IF EXISTS `MobileDataTrafficMeasurementPerApp`");
        if (mCallbacks != null && mCallbacks.size() > 0) {
          android.support.v4.media.session.b_2.a(mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      protected void onCreate(o0.b_2 db) {
        if (mCallbacks != null && mCallbacks.size() > 0) {
          android.support.v4.media.session.b_2.a(mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void onOpen(o0.b_2 db) {
        // mDatabase is set before the invalidation tracker is initialised with the same handle.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null && mCallbacks.size() > 0) {
          android.support.v4.media.session.b_2.a(mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void onPreMigrate(o0.b_2 db) {
        m0.c_2.a(db);
      }

      @Override
      public void onPostMigrate(o0.b_2 db) {
      }

      @Override
      protected l_2.b_2 onValidateSchema(o0.b_2 db) {
        // These expectations must mirror the CREATE TABLE above column for column. A mismatch
        // returns false with the Expected and Found descriptions.
        final HashMap<String, f_2.a_2> _columnsMobileDataTrafficMeasurementPerApp = new HashMap<String, f_2.a_2>(9);
        _columnsMobileDataTrafficMeasurementPerApp.put("uid", new f_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("startTime", new f_2.a_2("startTime", "INTEGER", false, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("endTime", new f_2.a_2("endTime", "INTEGER", false, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("bootTime", new f_2.a_2("bootTime", "INTEGER", false, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("rx", new f_2.a_2("rx", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("tx", new f_2.a_2("tx", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("rxSinceBoot", new f_2.a_2("rxSinceBoot", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("txSinceBoot", new f_2.a_2("txSinceBoot", "INTEGER", true, 0, null, 1));
        _columnsMobileDataTrafficMeasurementPerApp.put("appName", new f_2.a_2("appName", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysMobileDataTrafficMeasurementPerApp = new HashSet<>(0);
        final HashSet _indicesMobileDataTrafficMeasurementPerApp = new HashSet<>(0);
        final f_2 _infoMobileDataTrafficMeasurementPerApp = new f_2("MobileDataTrafficMeasurementPerApp", _columnsMobileDataTrafficMeasurementPerApp, _foreignKeysMobileDataTrafficMeasurementPerApp, _indicesMobileDataTrafficMeasurementPerApp);
        final f_2 _existingMobileDataTrafficMeasurementPerApp = f_2.a(db, "MobileDataTrafficMeasurementPerApp");
        if (!_infoMobileDataTrafficMeasurementPerApp.equals(_existingMobileDataTrafficMeasurementPerApp)) {
          return new l_2.b_2(false, "MobileDataTrafficMeasurementPerApp(de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementPerApp).\n"
                  + " Expected:\n" + _infoMobileDataTrafficMeasurementPerApp + "\n"
                  + " Found:\n" + _existingMobileDataTrafficMeasurementPerApp);
        }
        return new l_2.b_2(true, null);
      }
    }, "d29b192ea0522800d9e07e719098d3f6", "e78a74bcb0c27204a9185e2ecc445557");
    final o0.c_2.b_2 _sqliteConfig = o0.c_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final o0.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 createInvalidationTracker() {
    // There are no shadow tables or views, so only the one table is watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "MobileDataTrafficMeasurementPerApp");
  }

  @Override
  public void clearAllTables() {
    // Refused on the main thread, since it deletes and vacuums synchronously.
    super.assertNotMainThread();
    final o0.b_2 _db = super.getOpenHelper().c();
    try {
      super.beginTransaction();
      _db.j("DELETE FROM `MobileDataTrafficMeasurementPerApp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint and VACUUM come after endTransaction because SQLite will not VACUUM inside a
      // transaction. They run even if the delete failed.
      _db.A("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.F()) {
        _db.j("VACUUM");
      }
    }
  }

  @Override
  public MobileDataTrafficMeasurementDao mobileDataTrafficMeasurementDao() {
    // The field is volatile so the unlocked first read sees a fully built DAO. The second check
    // under the lock keeps two threads from creating two.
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
