/*
 * Stores RogoState rows in SQLite through a Room database. insert binds the entity's id, state and
 * syncAt into one INSERT OR REPLACE statement, getAll reads every row back through the cursor
 * mapper, and the two deletes reuse shared prepared statements. Each write runs in its own
 * transaction on __db, and every method first asserts that it is not inside a suspending
 * transaction. State and syncAt are stored as text, converted both ways by the two converter
 * fields.
 */
package rogo.iot.module.rogocore.dao.entity;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rogo.iot.module.rogocore.dao.converter.ConverterIotState;
import rogo.iot.module.rogocore.dao.converter.ConverterLogSyncAt;
import rogo.iot.module.rogocore.define.entity.RogoState;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

/**
 * Implements StateDb over the RogoState table. RogoState has no no-arg constructor, so reads
 * build it from id and state, then set syncAt.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StateDb_Impl implements StateDb {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RogoState> __insertionAdapterOfRogoState;

  // Shared statements are compiled once and handed out by acquire. Each acquire must be matched by
  // release in a finally block, as deleteStateId and clear do.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStateId;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterIotState __converterIotState = new ConverterIotState();

  private final ConverterLogSyncAt __converterLogSyncAt = new ConverterLogSyncAt();

  public StateDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoState = new EntityInsertionAdapter<RogoState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoState` (`id`,`state`,`syncAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoState value) {
        // A null id binds SQL NULL instead of throwing. Bind indexes start at 1 and follow the
        // column order of the query.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __converterIotState.objectToString(value.getState());
        // A null result from the converter is stored as NULL, not as text.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converterLogSyncAt.objectToString(value.getSyncAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteStateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoState WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoState";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RogoState state) {
    // If setTransactionSuccessful is not reached before endTransaction, the insert is rolled back,
    // so an exception from the adapter leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RogoState> getAll() {
    final String _sql = "SELECT * FROM RogoState";
    // The query has no bind arguments. The pooled query object must be released, which happens in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<RogoState> _result = new ArrayList<RogoState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoState _item;
        _item = __entityCursorConverter_rogoState(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteStateId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStateId.acquire();
    int _argIndex = 1;
    // A null id binds NULL. Since id = NULL is never true in SQL, the delete then removes no rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStateId.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; the table and its schema stay.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoState __entityCursorConverter_rogoState(Cursor _cursor) {
    // The indexes are looked up again on each call, and getAll calls this mapper once per row.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _cursorIndexOfSyncAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAt");
    final RogoState _entity;
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfState)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfState);
    }
    final IoTState _tmpState;
    _tmpState = __converterIotState.stringToObject(_tmp);
    _entity = new RogoState(_tmpId, _tmpState);
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfSyncAt)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfSyncAt);
    }
    // A NULL syncAt column passes null to the converter, and whatever it returns is set as is.
    _entity.setSyncAt(__converterLogSyncAt.stringToObject(_tmp_1));
    return _entity;
  }

  // Returns an empty list because no converter instances are supplied from outside; the DAO
  // creates its own two.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
