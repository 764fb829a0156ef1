/*
 * Runs each ExceptionDb operation against one RoomDatabase. Writes go through an insertion adapter
 * and two shared delete statements built once in the constructor, and each write runs in its own
 * transaction. Reads acquire a pooled RoomSQLiteQuery, run it with DBUtil.query and copy columns
 * i, v, e, d and t into ExceptionData setters. The cursor is then closed and the query released in
 * finally blocks. Each interface method starts with assertNotSuspendingTransaction, so these
 * blocking calls are refused inside a suspending transaction.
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

import rogo.iot.module.rogocore.define.entity.ExceptionData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExceptionDb_Impl implements ExceptionDb {
  // Every statement and transaction goes through this database; the constructor sets it once.
  private final RoomDatabase __db;

  // Shared by insert and insertAll, so the INSERT OR REPLACE text and its binding live in one
  // place.
  private final EntityInsertionAdapter<ExceptionData> __insertionAdapterOfExceptionData;

  // Acquired and released around each delete(int) call so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Same acquire and release pattern as the delete statement, with no arguments to bind.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ExceptionDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExceptionData = new EntityInsertionAdapter<ExceptionData>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column order i, v, e, d, t, which bind must match with indexes 1
        // to 5. OR REPLACE drops a row clashing on a unique key before inserting.
        return "INSERT OR REPLACE INTO `ExceptionData` (`i`,`v`,`e`,`d`,`t`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExceptionData value) {
        stmt.bindLong(1, value.getI());
        stmt.bindLong(2, value.getV());
        stmt.bindLong(3, value.getE());
        // Only d is an object column, so a null d is stored as SQL NULL through bindNull rather
        // than handed to bindString.
        if (value.getD() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getD());
        }
        stmt.bindLong(5, value.getT());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ExceptionData WHERE i = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ExceptionData";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ExceptionData device) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExceptionData.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<ExceptionData> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole collection, so one failing row leaves none of them
      // stored. An empty collection commits nothing.
      __insertionAdapterOfExceptionData.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int index) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it returns to reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      // The affected-row count is ignored; an index matching no row deletes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public long getCurrent() {
    final String _sql = "SELECT max(t) AS Maximum FROM ExceptionData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate without GROUP BY yields one row even for an empty table, so the value
      // normally comes from getLong. On an empty table it is whatever getLong returns for the NULL
      // max.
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

  @Override
  public ExceptionData get(final int i) {
    // SQLite treats == as =. Java picks the overload by argument type: get(5) runs this query on
    // column i, while get(5L) runs the one on column t.
    final String _sql = "SELECT * FROM ExceptionData WHERE i == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, i);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here, before any row is read, rather than yielding default values.
      final int _cursorIndexOfI = CursorUtil.getColumnIndexOrThrow(_cursor, "i");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
      final int _cursorIndexOfE = CursorUtil.getColumnIndexOrThrow(_cursor, "e");
      final int _cursorIndexOfD = CursorUtil.getColumnIndexOrThrow(_cursor, "d");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final ExceptionData _result;
      // Only the first matching row is used, and no match gives null.
      if (_cursor.moveToFirst()) {
        _result = new ExceptionData();
        final int _tmpI;
        _tmpI = _cursor.getInt(_cursorIndexOfI);
        _result.setI(_tmpI);
        final int _tmpV;
        _tmpV = _cursor.getInt(_cursorIndexOfV);
        _result.setV(_tmpV);
        final int _tmpE;
        _tmpE = _cursor.getInt(_cursorIndexOfE);
        _result.setE(_tmpE);
        final String _tmpD;
        // Checking isNull keeps a NULL d as Java null.
        if (_cursor.isNull(_cursorIndexOfD)) {
          _tmpD = null;
        } else {
          _tmpD = _cursor.getString(_cursorIndexOfD);
        }
        _result.setD(_tmpD);
        final long _tmpT;
        _tmpT = _cursor.getLong(_cursorIndexOfT);
        _result.setT(_tmpT);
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
  public ExceptionData get(final long t) {
    // Without ORDER BY, when several rows share the same t the row returned is whichever SQLite
    // yields first.
    final String _sql = "SELECT * FROM ExceptionData WHERE t == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, t);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfI = CursorUtil.getColumnIndexOrThrow(_cursor, "i");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
      final int _cursorIndexOfE = CursorUtil.getColumnIndexOrThrow(_cursor, "e");
      final int _cursorIndexOfD = CursorUtil.getColumnIndexOrThrow(_cursor, "d");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final ExceptionData _result;
      if (_cursor.moveToFirst()) {
        _result = new ExceptionData();
        final int _tmpI;
        _tmpI = _cursor.getInt(_cursorIndexOfI);
        _result.setI(_tmpI);
        final int _tmpV;
        _tmpV = _cursor.getInt(_cursorIndexOfV);
        _result.setV(_tmpV);
        final int _tmpE;
        _tmpE = _cursor.getInt(_cursorIndexOfE);
        _result.setE(_tmpE);
        final String _tmpD;
        if (_cursor.isNull(_cursorIndexOfD)) {
          _tmpD = null;
        } else {
          _tmpD = _cursor.getString(_cursorIndexOfD);
        }
        _result.setD(_tmpD);
        final long _tmpT;
        _tmpT = _cursor.getLong(_cursorIndexOfT);
        _result.setT(_tmpT);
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
  public List<ExceptionData> getAll() {
    final String _sql = "SELECT * FROM ExceptionData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfI = CursorUtil.getColumnIndexOrThrow(_cursor, "i");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
      final int _cursorIndexOfE = CursorUtil.getColumnIndexOrThrow(_cursor, "e");
      final int _cursorIndexOfD = CursorUtil.getColumnIndexOrThrow(_cursor, "d");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      // The list is sized from getCount, and moveToNext from before the first row visits every
      // row. An empty table returns an empty list, never null.
      final List<ExceptionData> _result = new ArrayList<ExceptionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExceptionData _item;
        _item = new ExceptionData();
        final int _tmpI;
        _tmpI = _cursor.getInt(_cursorIndexOfI);
        _item.setI(_tmpI);
        final int _tmpV;
        _tmpV = _cursor.getInt(_cursorIndexOfV);
        _item.setV(_tmpV);
        final int _tmpE;
        _tmpE = _cursor.getInt(_cursorIndexOfE);
        _item.setE(_tmpE);
        final String _tmpD;
        if (_cursor.isNull(_cursorIndexOfD)) {
          _tmpD = null;
        } else {
          _tmpD = _cursor.getString(_cursorIndexOfD);
        }
        _item.setD(_tmpD);
        final long _tmpT;
        _tmpT = _cursor.getLong(_cursorIndexOfT);
        _item.setT(_tmpT);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed, since every column maps to a primitive or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
