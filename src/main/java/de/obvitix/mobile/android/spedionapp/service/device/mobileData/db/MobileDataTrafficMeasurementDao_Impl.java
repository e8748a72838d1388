/*
 * Implements the measurement DAO over a Room database. The constructor builds three statement
 * holders once, and they bind entity fields to SQL. Each public method wraps its work in an
 * optional Sentry child span taken from the current span. Writes go through the insertion adapter,
 * the update adapter or the shared delete statement. Reads build a pooled query, bind dates as
 * Long timestamps through RoomConverters, and map cursor rows back into
 * MobileDataTrafficMeasurementPerApp objects. Column names and placeholder order in this SQL must
 * match the table created by MobileDataTrafficMeasurementDatabase_Impl.
 */
package de.obvitix.mobile.android.spedionapp.service.device.mobileData.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.sentry.Sentry;
import io.sentry.SpanStatus;
import io.sentry.ISpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every write runs inside its own transaction, and reads run without one. Where a span is present,
 * _spanChild is finished in finally, so it closes on failure too. SpanStatus.OK is passed only after the
 * work succeeded.
 */
public final class MobileDataTrafficMeasurementDao_Impl implements MobileDataTrafficMeasurementDao {
  /**
   * The database whose transactions and connections every statement here uses; each adapter and
   * the shared statement are built on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binding of one entity's nine fields; insert() uses it to get
   * back the id of the new row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMobileDataTrafficMeasurementPerApp;

  /**
   * Holds the UPDATE text and binding; update() passes one entity, which is matched by its uid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMobileDataTrafficMeasurementPerApp;

  /**
   * The DELETE statement, acquired and released around each deleteOlderThan call; the release sits
   * in finally so a failed delete still returns it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public MobileDataTrafficMeasurementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMobileDataTrafficMeasurementPerApp = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so an entity with the default uid gets a new
        // AUTOINCREMENT key. A nonzero uid is inserted as given, and if that key already exists OR
        // ABORT makes the insert fail with a constraint error.
        return "INSERT OR ABORT INTO `MobileDataTrafficMeasurementPerApp` (`uid`,`startTime`,`endTime`,`bootTime`,`rx`,`tx`,`rxSinceBoot`,`txSinceBoot`,`appName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        // The untyped adapter hands over Object; this cast fails for any entity that is not a
        // MobileDataTrafficMeasurementPerApp.
        bind(statement, (MobileDataTrafficMeasurementPerApp) entity);
      }

      public void bind(SupportSQLiteStatement statement, MobileDataTrafficMeasurementPerApp entity) {
        // Placeholder numbers must follow the column list in createQuery: 1 uid, 2 startTime, 3
        // endTime, 4 bootTime, 5 rx, 6 tx, 7 rxSinceBoot, 8 txSinceBoot, 9 appName.
        statement.bindLong(1, entity.uid);
        // A date the converter maps to null is bound as SQL NULL, which the three nullable date
        // columns accept.
        final Long _tmp = RoomConverters.dateToTimestamp(entity.start);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final Long _tmp_1 = RoomConverters.dateToTimestamp(entity.end);
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        final Long _tmp_2 = RoomConverters.dateToTimestamp(entity.bootTime);
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_2);
        }
        statement.bindLong(5, entity.rx);
        statement.bindLong(6, entity.tx);
        statement.bindLong(7, entity.rxSinceBoot);
        statement.bindLong(8, entity.txSinceBoot);
        // A null appName is stored as NULL, and getLast can never find such a row, because appName
        // = NULL is never true in SQL.
        if (entity.appName == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.appName);
        }
      }
    };
    this.__updateAdapterOfMobileDataTrafficMeasurementPerApp = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, uid included, of the row whose uid equals the entity's uid. If no
        // row has that uid, nothing changes and no error is raised.
        return "UPDATE OR ABORT `MobileDataTrafficMeasurementPerApp` SET `uid` = ?,`startTime` = ?,`endTime` = ?,`bootTime` = ?,`rx` = ?,`tx` = ?,`rxSinceBoot` = ?,`txSinceBoot` = ?,`appName` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (MobileDataTrafficMeasurementPerApp) entity);
      }

      public void bind(SupportSQLiteStatement statement, MobileDataTrafficMeasurementPerApp entity) {
        statement.bindLong(1, entity.uid);
        final Long _tmp = RoomConverters.dateToTimestamp(entity.start);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final Long _tmp_1 = RoomConverters.dateToTimestamp(entity.end);
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        final Long _tmp_2 = RoomConverters.dateToTimestamp(entity.bootTime);
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_2);
        }
        statement.bindLong(5, entity.rx);
        statement.bindLong(6, entity.tx);
        statement.bindLong(7, entity.rxSinceBoot);
        statement.bindLong(8, entity.txSinceBoot);
        if (entity.appName == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.appName);
        }
        // The tenth placeholder is the WHERE key; it gets the same uid as placeholder 1, so the
        // key of the row never changes.
        statement.bindLong(10, entity.uid);
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row whose startTime is NULL is never deleted, because a comparison with NULL is not
        // true.
        return "DELETE FROM MobileDataTrafficMeasurementPerApp WHERE startTime < ?";
      }
    };
  }

  @Override
  public long insert(final MobileDataTrafficMeasurementPerApp measurement) {
    // A child span is created only when Sentry reports a current span; otherwise every span call
    // below is skipped.
    final ISpan _span = Sentry.getSpan();
    ISpan _spanChild = null;
    if (_span != null) {
      _spanChild = _span.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDao");
    }
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, for example the next AUTOINCREMENT value when uid was
      // 0.
      long _result = this.__insertionAdapterOfMobileDataTrafficMeasurementPerApp.insertAndReturnId(measurement);
      this.__db.setTransactionSuccessful();
      if (_spanChild != null) {
        _spanChild.setStatus(SpanStatus.OK);
      }
      return _result;
    } finally {
      // endTransaction commits if setTransactionSuccessful was reached and rolls back otherwise,
      // for example after a constraint failure in the insert.
      this.__db.endTransaction();
      if (_spanChild != null) {
        _spanChild.finish();
      }
    }
  }

  @Override
  public void update(final MobileDataTrafficMeasurementPerApp measurement) {
    final ISpan _span = Sentry.getSpan();
    ISpan _spanChild = null;
    if (_span != null) {
      _spanChild = _span.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDao");
    }
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The row is matched by uid, so the measurement must carry the key of an existing row, such
      // as one returned by getLast or get. A uid of 0 matches nothing, because inserts turn 0 into
      // a fresh AUTOINCREMENT key, which starts at 1.
      __updateAdapterOfMobileDataTrafficMeasurementPerApp.handle(measurement);
      this.__db.setTransactionSuccessful();
      if (_spanChild != null) {
        _spanChild.setStatus(SpanStatus.OK);
      }
    } finally {
      this.__db.endTransaction();
      if (_spanChild != null) {
        _spanChild.finish();
      }
    }
  }

  @Override
  public void deleteOlderThan(final Date start) {
    final ISpan _span = Sentry.getSpan();
    ISpan _spanChild = null;
    if (_span != null) {
      _spanChild = _span.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDao");
    }
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and given back in finally, only after the
    // transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    // A null start binds NULL, which makes the WHERE clause false for every row, so nothing is
    // deleted.
    final Long _tmp = RoomConverters.dateToTimestamp(start);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    this.__db.beginTransaction();
    try {
      // The delete runs as one statement; the number of removed rows is not passed back to the
      // caller.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      if (_spanChild != null) {
        _spanChild.setStatus(SpanStatus.OK);
      }
    } finally {
      this.__db.endTransaction();
      if (_spanChild != null) {
        _spanChild.finish();
      }
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public List<MobileDataTrafficMeasurementPerApp> get(final Date start, final Date end) {
    final ISpan _span = Sentry.getSpan();
    ISpan _spanChild = null;
    if (_span != null) {
      _spanChild = _span.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDao");
    }
    // Selects rows whose interval overlaps (start, end), with strict bounds. For start 10:00 and
    // end 11:00, a row from 09:30 to 10:15 is returned, while a row from 11:00 to 12:00 is not,
    // because 11:00 < 11:00 fails. Rows with a NULL startTime or endTime never match.
    final String _sql = "SELECT * FROM MobileDataTrafficMeasurementPerApp WHERE startTime < ? AND endTime > ? ORDER BY uid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // end is bound to the first placeholder (startTime < ?) and start to the second (endTime > ?),
    // which is the reverse of the parameter order.
    final Long _tmp = RoomConverters.dateToTimestamp(end);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = RoomConverters.dateToTimestamp(start);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of filling a field from the wrong column.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfBootTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bootTime");
      final int _cursorIndexOfRx = CursorUtil.getColumnIndexOrThrow(_cursor, "rx");
      final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
      final int _cursorIndexOfRxSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "rxSinceBoot");
      final int _cursorIndexOfTxSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "txSinceBoot");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      // The list is sized to the row count; no matching row gives an empty list, never null.
      final List<MobileDataTrafficMeasurementPerApp> _result = new ArrayList<MobileDataTrafficMeasurementPerApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MobileDataTrafficMeasurementPerApp _item;
        _item = new MobileDataTrafficMeasurementPerApp();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        final Long _tmp_2;
        // Nullable date columns are read through a Long so that NULL stays null instead of
        // becoming 0 from getLong.
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStart);
        }
        _item.start = RoomConverters.fromTimestamp(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _item.end = RoomConverters.fromTimestamp(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBootTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfBootTime);
        }
        _item.bootTime = RoomConverters.fromTimestamp(_tmp_4);
        // The counter columns are NOT NULL, so they are read directly as plain longs.
        _item.rx = _cursor.getLong(_cursorIndexOfRx);
        _item.tx = _cursor.getLong(_cursorIndexOfTx);
        _item.rxSinceBoot = _cursor.getLong(_cursorIndexOfRxSinceBoot);
        _item.txSinceBoot = _cursor.getLong(_cursorIndexOfTxSinceBoot);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor, the span and the pooled query are all released in finally, so they are freed
      // even when reading a column throws.
      _cursor.close();
      if (_spanChild != null) {
        _spanChild.finish();
      }
      _statement.release();
    }
  }

  @Override
  public MobileDataTrafficMeasurementPerApp getLast(final String appName) {
    final ISpan _span = Sentry.getSpan();
    ISpan _spanChild = null;
    if (_span != null) {
      _spanChild = _span.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.MobileDataTrafficMeasurementDao");
    }
    // The highest uid wins; with AUTOINCREMENT keys that only grow, this is the row inserted last
    // for that app.
    final String _sql = "SELECT * FROM MobileDataTrafficMeasurementPerApp WHERE appName = ? ORDER BY uid DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null appName binds NULL, and since appName = NULL is never true, the method then returns
    // null.
    if (appName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appName);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfBootTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bootTime");
      final int _cursorIndexOfRx = CursorUtil.getColumnIndexOrThrow(_cursor, "rx");
      final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
      final int _cursorIndexOfRxSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "rxSinceBoot");
      final int _cursorIndexOfTxSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "txSinceBoot");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final MobileDataTrafficMeasurementPerApp _result;
      // moveToFirst is false when no row matched, for example before any row exists for that app;
      // the method then returns null, and callers must handle it.
      if (_cursor.moveToFirst()) {
        _result = new MobileDataTrafficMeasurementPerApp();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStart);
        }
        _result.start = RoomConverters.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEnd);
        }
        _result.end = RoomConverters.fromTimestamp(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBootTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBootTime);
        }
        _result.bootTime = RoomConverters.fromTimestamp(_tmp_2);
        _result.rx = _cursor.getLong(_cursorIndexOfRx);
        _result.tx = _cursor.getLong(_cursorIndexOfTx);
        _result.rxSinceBoot = _cursor.getLong(_cursorIndexOfRxSinceBoot);
        _result.txSinceBoot = _cursor.getLong(_cursorIndexOfTxSinceBoot);
        _result.appName = _cursor.getString(_cursorIndexOfAppName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      if (_spanChild != null) {
        _spanChild.finish();
      }
      _statement.release();
    }
  }
}
