/*
 * Implements the driver input DAO on a Room database through an insertion adapter, a shared delete
 * statement and a one-off select query. Each method opens a Sentry child span when a span is
 * active and finishes it in finally. Writes also mark the span OK after their transaction
 * succeeds. Inserts and deletes run inside explicit transactions, while the select runs directly
 * through DBUtil. Dates and input types are converted to and from column values through
 * RoomConverters in every method.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import de.obvitix.mobile.android.spedionapp.service.device.mobileData.db.RoomConverters;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DriveAndRestDriverInputDao_Impl implements DriveAndRestDriverInputDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DriveAndRestDriverInputDatabaseEntity> __insertionAdapterOfDriveAndRestDriverInputDatabaseEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldEntries;

    public DriveAndRestDriverInputDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDriveAndRestDriverInputDatabaseEntity = new EntityInsertionAdapter<DriveAndRestDriverInputDatabaseEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint conflict aborts the insert and raises. nullif turns
                // a uid of 0 into NULL, so entities with the default uid do not insert key 0.
                return "INSERT OR ABORT INTO `DriveAndRestDriverInputDatabaseEntity` (`uid`,`timestamp`,`input_type`,`driver_din`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt,
                    final DriveAndRestDriverInputDatabaseEntity value) {
                stmt.bindLong(1, value.uid);
                final Long _tmp;
                // A null timestamp is stored as a NULL column, not as a number.
                _tmp = RoomConverters.dateToTimestamp(value.getTimestamp());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                final String _tmp_1;
                // The converter yields a String despite its name, so the type is bound as text;
                // null becomes NULL.
                _tmp_1 = RoomConverters.DriveAndRestDriverInputTypeToInt(value.getInputType());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                if (value.getDriverDin() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDriverDin());
                }
            }
        };
        this.__preparedStmtOfDeleteOldEntries = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The bound is inclusive: a row whose stored timestamp equals the converted
                // endDate is deleted too.
                final String _query = "DELETE FROM DriveAndRestDriverInputDatabaseEntity WHERE timestamp <= ?";
                return _query;
            }
        };
    }

    @Override
    public void saveDriverInput(final DriveAndRestDriverInputDatabaseEntity entity) {
        final ISpan _sentrySpan = Sentry.getSpan();
        ISpan _sentryQuerySpan = null;
        if (_sentrySpan != null) {
            _sentryQuerySpan = _sentrySpan.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputDao");
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDriveAndRestDriverInputDatabaseEntity.insert(entity);
            // Marking success before endTransaction commits the insert; if insert throws,
            // endTransaction rolls back, the span gets no OK status and the exception propagates.
            __db.setTransactionSuccessful();
            if (_sentryQuerySpan != null) {
                _sentryQuerySpan.setStatus(SpanStatus.OK);
            }
        } finally {
            __db.endTransaction();
            if (_sentryQuerySpan != null) {
                _sentryQuerySpan.finish();
            }
        }
    }

    @Override
    public void deleteOldEntries(final Date endDate) {
        final ISpan _sentrySpan = Sentry.getSpan();
        ISpan _sentryQuerySpan = null;
        if (_sentrySpan != null) {
            _sentryQuerySpan = _sentrySpan.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputDao");
        }
        __db.assertNotSuspendingTransaction();
        // Taken from the shared statement and returned in finally, so it is released even when the
        // delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldEntries.acquire();
        final Long _tmp;
        _tmp = RoomConverters.dateToTimestamp(endDate);
        if (_tmp == null) {
            // A null endDate binds NULL, and timestamp <= NULL is never true, so no rows are
            // deleted.
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            if (_sentryQuerySpan != null) {
                _sentryQuerySpan.setStatus(SpanStatus.OK);
            }
        } finally {
            __db.endTransaction();
            if (_sentryQuerySpan != null) {
                _sentryQuerySpan.finish();
            }
            // Released only after the transaction has ended.
            __preparedStmtOfDeleteOldEntries.release(_stmt);
        }
    }

    @Override
    public List<DriveAndRestDriverInputDatabaseEntity> getDriverInputs(final String driverDin,
            final DriveAndRestDriverInputType inputType, final Date startDate, final Date endDate) {
        final ISpan _sentrySpan = Sentry.getSpan();
        ISpan _sentryQuerySpan = null;
        if (_sentrySpan != null) {
            _sentryQuerySpan = _sentrySpan.startChild("db.sql.room", "de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputDao");
        }
        // driverDin and type are LIKE patterns, so % and _ act as wildcards, and a null for either
        // matches nothing. Each date is bound twice, once for the IS NULL test and once for the
        // comparison, so a null date drops that bound. For example, startDate null and endDate E
        // return every row with timestamp <= E. Both bounds are inclusive.
        final String _sql = "SELECT * FROM DriveAndRestDriverInputDatabaseEntity WHERE driver_din LIKE ? AND input_type LIKE ? AND (? IS NULL OR timestamp >= ?) AND (? IS NULL OR timestamp <= ?)";
        // Six placeholders: driver, type, and two each for the start and end dates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (driverDin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, driverDin);
        }
        _argIndex = 2;
        final String _tmp;
        _tmp = RoomConverters.DriveAndRestDriverInputTypeToInt(inputType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        final Long _tmp_1;
        _tmp_1 = RoomConverters.dateToTimestamp(startDate);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 4;
        final Long _tmp_2;
        // Second binding of startDate, for the comparison placeholder after the IS NULL test.
        _tmp_2 = RoomConverters.dateToTimestamp(startDate);
        if (_tmp_2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_2);
        }
        _argIndex = 5;
        final Long _tmp_3;
        _tmp_3 = RoomConverters.dateToTimestamp(endDate);
        if (_tmp_3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_3);
        }
        _argIndex = 6;
        final Long _tmp_4;
        _tmp_4 = RoomConverters.dateToTimestamp(endDate);
        if (_tmp_4 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_4);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
            final int _cursorIndexOfInputType = CursorUtil.getColumnIndex(_cursor, "input_type");
            final int _cursorIndexOfDriverDin = CursorUtil.getColumnIndex(_cursor, "driver_din");
            // Pre-sized to the cursor's row count, so the list holds exactly one item per row.
            final List<DriveAndRestDriverInputDatabaseEntity> _result = new ArrayList<DriveAndRestDriverInputDatabaseEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DriveAndRestDriverInputDatabaseEntity _item;
                _item = new DriveAndRestDriverInputDatabaseEntity();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                final Date _tmpTimestamp;
                final Long _tmp_5;
                // A NULL column is passed as a null Long, so the converter decides the resulting
                // Date.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                _tmpTimestamp = RoomConverters.fromTimestamp(_tmp_5);
                _item.setTimestamp(_tmpTimestamp);
                final DriveAndRestDriverInputType _tmpInputType;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfInputType);
                // The stored text is converted back to the enum, the reverse of the binding in the
                // insert.
                _tmpInputType = RoomConverters.intToDriveAndRestDriverInputType(_tmp_6);
                _item.setInputType(_tmpInputType);
                final String _tmpDriverDin;
                _tmpDriverDin = _cursor.getString(_cursorIndexOfDriverDin);
                _item.setDriverDin(_tmpDriverDin);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_sentryQuerySpan != null) {
                _sentryQuerySpan.finish();
            }
            _statement.release();
        }
    }
}
