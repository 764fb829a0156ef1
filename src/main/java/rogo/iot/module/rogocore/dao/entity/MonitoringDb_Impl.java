/*
 * Stores MonitorData rows, each made of an int i, a nullable text d and a long t, through one
 * RoomDatabase. Writes run inside a transaction using a reused insertion adapter or a shared
 * delete statement, and reads acquire a pooled query and map each row through a single private
 * mapper. Overloads are chosen by argument type, so get(7) matches column i while get(7L) matches
 * column t. getCurrent reports the largest t stored.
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
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.MonitorData;

/**
 * Implements MonitoringDb over the MonitorData table, as ExceptionDb_Impl does for ExceptionData:
 * an int argument is the index i, a long one the time t (the interface names are swapped).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitoringDb_Impl implements MonitoringDb {
  // The database behind every statement and query in this class.
  private final RoomDatabase __db;

  // Reused by insert and insertAll; it binds all three columns.
  private final EntityInsertionAdapter<MonitorData> __insertionAdapterOfMonitorData;

  // Shared statement that deletes by column i.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Shared statement that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MonitoringDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitorData = new EntityInsertionAdapter<MonitorData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `MonitorData` (`i`,`d`,`t`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorData value) {
        // Placeholders follow the INSERT's column order, i at 1, d at 2 and t at 3; i and t are
        // primitives and are always bound, so only d can be stored as NULL.
        stmt.bindLong(1, value.getI());
        if (value.getD() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getD());
        }
        stmt.bindLong(3, value.getT());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the same column i that the int overload of get reads.
        final String _query = "DELETE FROM MonitorData WHERE i = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MonitorData";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MonitorData rogoData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
      // back.
      __insertionAdapterOfMonitorData.insert(rogoData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<MonitorData> rogoDatas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole collection goes in one transaction, so either every row is written or none is;
      // an empty collection writes nothing.
      __insertionAdapterOfMonitorData.insert(rogoDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The int argument widens to a long for binding, and every row whose i equals it is removed.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be reused even after a failed delete.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public MonitorData get(final long id) {
    // Matches column t; if several rows share that t, only the first the cursor returns is mapped.
    final String _sql = "SELECT * FROM MonitorData WHERE t == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MonitorData _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_monitorData(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MonitorData get(final int timestamp) {
    // Matches column i, with the int widened to a long for bindLong.
    final String _sql = "SELECT * FROM MonitorData WHERE i == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MonitorData _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_monitorData(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MonitorData> getAll() {
    final String _sql = "SELECT * FROM MonitorData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list, never null.
      final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorData _item;
        _item = __entityCursorConverter_monitorData(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCurrent() {
    // The maximum is aliased Maximum but is read by position 0, so the alias has no effect on the
    // result.
    final String _sql = "SELECT max(t) AS Maximum FROM MonitorData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate without GROUP BY always returns one row, so on an empty table that row holds
      // NULL and the else branch does not supply the result; what getLong yields for the NULL is
      // up to the cursor. Example: rows with t 100 and 250 give 250.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private MonitorData __entityCursorConverter_monitorData(Cursor _cursor) {
    final int _cursorIndexOfI = CursorUtil.getColumnIndexOrThrow(_cursor, "i");
    final int _cursorIndexOfD = CursorUtil.getColumnIndexOrThrow(_cursor, "d");
    final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
    final MonitorData _entity;
    _entity = new MonitorData();
    // i and t are read as primitives without a null check, unlike d.
    _entity.setI(_cursor.getInt(_cursorIndexOfI));
    if (_cursor.isNull(_cursorIndexOfD)) {
      _entity.setD(null);
    } else {
      _entity.setD(_cursor.getString(_cursorIndexOfD));
    }
    _entity.setT(_cursor.getLong(_cursorIndexOfT));
    return _entity;
  }

  // Returns an empty list because every column here is plain number or text and no converter is
  // used.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
