/*
 * Stores and reads RogoDataLog rows in a RoomDatabase table, implementing LogSensorDb. The
 * constructor builds one insertion adapter, one entity deletion adapter and three reusable delete
 * statements, all tied to the same database. Every write method runs its statement inside its own
 * begin, mark-successful, end transaction, so an exception before the success mark leaves nothing
 * committed. Read methods bind their filters into a pooled query, walk the cursor and copy each of
 * the fourteen columns into a new RogoDataLog, turning isFull into a boolean and da back through
 * ConverterIntArrays. Cursors and pooled statements are handed back in finally blocks on every
 * path.
 */
package rogo.iot.module.rogocore.dao.entity;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

import rogo.iot.module.rogocore.dao.converter.ConverterIntArrays;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogSensorDb_Impl implements LogSensorDb {
  // Database that every adapter, shared statement and query in this class runs against; all
  // transactions are opened and closed on it.
  private final RoomDatabase __db;

  // Built once and reused by insert and insertAll, so both write rows with the same column order
  // and the same replace-on-conflict rule.
  private final EntityInsertionAdapter<RogoDataLog> __insertionAdapterOfRogoDataLog;

  // Used only by delete(RogoDataLog), which matches a row on the entity's pk, ta and cp values
  // rather than on the whole object.
  private final EntityDeletionOrUpdateAdapter<RogoDataLog> __deletionAdapterOfRogoDataLog;

  // Compiled once and shared between calls to delete(String); acquire and release must stay paired
  // or the statement cannot be reused.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Shared statement for deleteAll, filtering on both pk and ta.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement for clear; it has no bind arguments, so nothing is bound before it runs.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Only creates the adapters and statements; no SQL runs until a method is called, and the query
  // text is fetched through createQuery when a statement is first needed.
  public LogSensorDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoDataLog = new EntityInsertionAdapter<RogoDataLog>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that hits a uniqueness conflict overwrites the existing
        // row instead of failing, so inserting the same log twice leaves one row holding the
        // latest values.
        return "INSERT OR REPLACE INTO `RogoDataLog` (`iw`,`isFull`,`cid`,`iv`,`bytes`,`pk`,`ed`,`ta`,`cp`,`pp`,`es`,`da`,`ua`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoDataLog value) {
        // Placeholders are numbered from 1 in the same order as the column list above; reordering
        // either one without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getIw());
        final int _tmp;
        // SQLite has no boolean type, so isFull is stored as 1 or 0; the read methods turn any
        // nonzero value back into true.
        _tmp = value.isFull() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getCid());
        stmt.bindLong(4, value.getIv());
        // Nullable fields get an explicit bindNull, because binding a null array or string
        // directly is not accepted; int fields can never be null and are bound as longs.
        if (value.getBytes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getBytes());
        }
        if (value.getPk() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPk());
        }
        stmt.bindLong(7, value.getEd());
        stmt.bindLong(8, value.getTa());
        stmt.bindLong(9, value.getCp());
        stmt.bindLong(10, value.getPp());
        stmt.bindLong(11, value.getEs());
        final String _tmp_1;
        // The int arrays are flattened into one string by ConverterIntArrays; if the converter
        // returns null the column is stored as NULL.
        _tmp_1 = ConverterIntArrays.intArraysToString(value.getDa());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, value.getUa());
        stmt.bindLong(14, value.getType());
      }
    };
    this.__deletionAdapterOfRogoDataLog = new EntityDeletionOrUpdateAdapter<RogoDataLog>(__db) {
      @Override
      public String createQuery() {
        // Deletes by the three values bound below; with pk null the comparison `pk = NULL` is
        // never true in SQL, so no row is removed.
        return "DELETE FROM `RogoDataLog` WHERE `pk` = ? AND `ta` = ? AND `cp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoDataLog value) {
        // Bind order here must follow the pk, ta, cp order of the WHERE clause.
        if (value.getPk() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPk());
        }
        stmt.bindLong(2, value.getTa());
        stmt.bindLong(3, value.getCp());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one pk regardless of ta or cp.
        final String _query = "DELETE FROM RogoDataLog WHERE pk = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose pk and ta both match, leaving rows with other ta values for that
        // pk.
        final String _query = "DELETE FROM RogoDataLog WHERE pk == ?  AND ta == ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table; no filter, so it cannot be narrowed by arguments.
        final String _query = "DELETE FROM RogoDataLog";
        return _query;
      }
    };
  }

  // assertNotSuspendingTransaction rejects a call made while the database is inside a suspending
  // transaction; the try/finally makes sure endTransaction runs even when the insert throws, which
  // rolls the write back.
  @Override
  public void insert(final RogoDataLog rogoDataLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoDataLog.insert(rogoDataLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All rows are inserted inside one transaction, so if any row fails the whole collection is
  // rolled back; for an empty collection the transaction commits without writing anything.
  @Override
  public void insertAll(final Collection<RogoDataLog> rogoDataLogs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoDataLog.insert(rogoDataLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle runs the delete statement for the given entity; when no row matches, nothing changes
  // and no error is raised.
  @Override
  public void delete(final RogoDataLog dataLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRogoDataLog.handle(dataLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is bound before the transaction starts and released after it ends, so the
  // next caller gets a statement ready for fresh binding.
  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL; since `pk = NULL` never matches in SQL, this call then deletes
    // nothing.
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
      // Release happens after endTransaction and inside finally, so the statement returns to the
      // shared slot even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Binds id to pk and type to ta, in that placeholder order; for example id "a" with type 3
  // removes only rows where pk is "a" and ta is 3.
  @Override
  public void deleteAll(final String id, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The int type is widened to a long because SQLite binds integers as 64-bit values.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Same acquire, transaction, release sequence as the other deletes, with nothing to bind.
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

  // Returns the single row whose pk, ta and cp equal id, type and part, or null when none exists;
  // no transaction is opened because it only reads.
  @Override
  public RogoDataLog get(final String id, final int type, final int part) {
    final String _sql = "SELECT * FROM RogoDataLog WHERE pk == ? AND ta == ? AND cp == ?";
    // Pooled query sized for exactly three bind arguments; the count must match the placeholders
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, part);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor directly on the calling thread; the two trailing arguments pass no
    // cancellation signal and leave rows as returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws at
      // this step instead of returning bad data.
      final int _cursorIndexOfIw = CursorUtil.getColumnIndexOrThrow(_cursor, "iw");
      final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "isFull");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfCp = CursorUtil.getColumnIndexOrThrow(_cursor, "cp");
      final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
      final int _cursorIndexOfDa = CursorUtil.getColumnIndexOrThrow(_cursor, "da");
      final int _cursorIndexOfUa = CursorUtil.getColumnIndexOrThrow(_cursor, "ua");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final RogoDataLog _result;
      // Only the first row is read; if more than one row matched, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new RogoDataLog();
        _result.setIw(_cursor.getInt(_cursorIndexOfIw));
        final boolean _tmpIsFull;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFull);
        // Any nonzero stored value becomes true, so a stored 1 gives true and 0 gives false.
        _tmpIsFull = _tmp != 0;
        _result.setFull(_tmpIsFull);
        _result.setCid(_cursor.getInt(_cursorIndexOfCid));
        _result.setIv(_cursor.getInt(_cursorIndexOfIv));
        final byte[] _tmpBytes;
        if (_cursor.isNull(_cursorIndexOfBytes)) {
          _tmpBytes = null;
        } else {
          _tmpBytes = _cursor.getBlob(_cursorIndexOfBytes);
        }
        _result.setBytes(_tmpBytes);
        final String _tmpPk;
        if (_cursor.isNull(_cursorIndexOfPk)) {
          _tmpPk = null;
        } else {
          _tmpPk = _cursor.getString(_cursorIndexOfPk);
        }
        _result.setPk(_tmpPk);
        _result.setEd(_cursor.getInt(_cursorIndexOfEd));
        _result.setTa(_cursor.getInt(_cursorIndexOfTa));
        _result.setCp(_cursor.getInt(_cursorIndexOfCp));
        _result.setPp(_cursor.getInt(_cursorIndexOfPp));
        _result.setEs(_cursor.getInt(_cursorIndexOfEs));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDa)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDa);
        }
        // A NULL da column is passed to the converter as null, mirroring how a null converter
        // result was stored as NULL on insert.
        _result.setDa(ConverterIntArrays.stringToIntArrays(_tmp_1));
        // ua is the only column read as a long; every other numeric column is read with getInt.
        _result.setUa(_cursor.getLong(_cursorIndexOfUa));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
      } else {
        // No matching row yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on success and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row in the table in the order SQLite returns them; an empty table gives an empty
  // list, never null.
  @Override
  public List<RogoDataLog> getAll() {
    final String _sql = "SELECT * FROM RogoDataLog";
    // Zero bind arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIw = CursorUtil.getColumnIndexOrThrow(_cursor, "iw");
      final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "isFull");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfCp = CursorUtil.getColumnIndexOrThrow(_cursor, "cp");
      final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
      final int _cursorIndexOfDa = CursorUtil.getColumnIndexOrThrow(_cursor, "da");
      final int _cursorIndexOfUa = CursorUtil.getColumnIndexOrThrow(_cursor, "ua");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized to the cursor's row count up front, so adding the rows never grows the
      // backing array.
      final List<RogoDataLog> _result = new ArrayList<RogoDataLog>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once and
      // skips straight out when there are none.
      while(_cursor.moveToNext()) {
        final RogoDataLog _item;
        _item = new RogoDataLog();
        _item.setIw(_cursor.getInt(_cursorIndexOfIw));
        final boolean _tmpIsFull;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFull);
        _tmpIsFull = _tmp != 0;
        _item.setFull(_tmpIsFull);
        _item.setCid(_cursor.getInt(_cursorIndexOfCid));
        _item.setIv(_cursor.getInt(_cursorIndexOfIv));
        final byte[] _tmpBytes;
        if (_cursor.isNull(_cursorIndexOfBytes)) {
          _tmpBytes = null;
        } else {
          _tmpBytes = _cursor.getBlob(_cursorIndexOfBytes);
        }
        _item.setBytes(_tmpBytes);
        final String _tmpPk;
        if (_cursor.isNull(_cursorIndexOfPk)) {
          _tmpPk = null;
        } else {
          _tmpPk = _cursor.getString(_cursorIndexOfPk);
        }
        _item.setPk(_tmpPk);
        _item.setEd(_cursor.getInt(_cursorIndexOfEd));
        _item.setTa(_cursor.getInt(_cursorIndexOfTa));
        _item.setCp(_cursor.getInt(_cursorIndexOfCp));
        _item.setPp(_cursor.getInt(_cursorIndexOfPp));
        _item.setEs(_cursor.getInt(_cursorIndexOfEs));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDa)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDa);
        }
        _item.setDa(ConverterIntArrays.stringToIntArrays(_tmp_1));
        _item.setUa(_cursor.getLong(_cursorIndexOfUa));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows whose pk equals id, in any ta and cp; no match gives an empty list.
  @Override
  public List<RogoDataLog> getAll(final String id) {
    final String _sql = "SELECT * FROM RogoDataLog WHERE pk == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and since `pk == NULL` is never true in SQL the result is then
    // an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIw = CursorUtil.getColumnIndexOrThrow(_cursor, "iw");
      final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "isFull");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfCp = CursorUtil.getColumnIndexOrThrow(_cursor, "cp");
      final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
      final int _cursorIndexOfDa = CursorUtil.getColumnIndexOrThrow(_cursor, "da");
      final int _cursorIndexOfUa = CursorUtil.getColumnIndexOrThrow(_cursor, "ua");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<RogoDataLog> _result = new ArrayList<RogoDataLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoDataLog _item;
        _item = new RogoDataLog();
        _item.setIw(_cursor.getInt(_cursorIndexOfIw));
        final boolean _tmpIsFull;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFull);
        _tmpIsFull = _tmp != 0;
        _item.setFull(_tmpIsFull);
        _item.setCid(_cursor.getInt(_cursorIndexOfCid));
        _item.setIv(_cursor.getInt(_cursorIndexOfIv));
        final byte[] _tmpBytes;
        if (_cursor.isNull(_cursorIndexOfBytes)) {
          _tmpBytes = null;
        } else {
          _tmpBytes = _cursor.getBlob(_cursorIndexOfBytes);
        }
        _item.setBytes(_tmpBytes);
        final String _tmpPk;
        if (_cursor.isNull(_cursorIndexOfPk)) {
          _tmpPk = null;
        } else {
          _tmpPk = _cursor.getString(_cursorIndexOfPk);
        }
        _item.setPk(_tmpPk);
        _item.setEd(_cursor.getInt(_cursorIndexOfEd));
        _item.setTa(_cursor.getInt(_cursorIndexOfTa));
        _item.setCp(_cursor.getInt(_cursorIndexOfCp));
        _item.setPp(_cursor.getInt(_cursorIndexOfPp));
        _item.setEs(_cursor.getInt(_cursorIndexOfEs));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDa)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDa);
        }
        _item.setDa(ConverterIntArrays.stringToIntArrays(_tmp_1));
        _item.setUa(_cursor.getLong(_cursorIndexOfUa));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Narrows getAll(String) further by requiring ta to equal type; for example id "a" with type 2
  // returns only rows with pk "a" and ta 2.
  @Override
  public List<RogoDataLog> getAll(final String id, final int type) {
    final String _sql = "SELECT * FROM RogoDataLog WHERE pk == ?  AND ta == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // type goes into the second placeholder, matching the ta condition in the SQL above.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIw = CursorUtil.getColumnIndexOrThrow(_cursor, "iw");
      final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "isFull");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfEd = CursorUtil.getColumnIndexOrThrow(_cursor, "ed");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfCp = CursorUtil.getColumnIndexOrThrow(_cursor, "cp");
      final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
      final int _cursorIndexOfDa = CursorUtil.getColumnIndexOrThrow(_cursor, "da");
      final int _cursorIndexOfUa = CursorUtil.getColumnIndexOrThrow(_cursor, "ua");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<RogoDataLog> _result = new ArrayList<RogoDataLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoDataLog _item;
        _item = new RogoDataLog();
        _item.setIw(_cursor.getInt(_cursorIndexOfIw));
        final boolean _tmpIsFull;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFull);
        _tmpIsFull = _tmp != 0;
        _item.setFull(_tmpIsFull);
        _item.setCid(_cursor.getInt(_cursorIndexOfCid));
        _item.setIv(_cursor.getInt(_cursorIndexOfIv));
        final byte[] _tmpBytes;
        if (_cursor.isNull(_cursorIndexOfBytes)) {
          _tmpBytes = null;
        } else {
          _tmpBytes = _cursor.getBlob(_cursorIndexOfBytes);
        }
        _item.setBytes(_tmpBytes);
        final String _tmpPk;
        if (_cursor.isNull(_cursorIndexOfPk)) {
          _tmpPk = null;
        } else {
          _tmpPk = _cursor.getString(_cursorIndexOfPk);
        }
        _item.setPk(_tmpPk);
        _item.setEd(_cursor.getInt(_cursorIndexOfEd));
        _item.setTa(_cursor.getInt(_cursorIndexOfTa));
        _item.setCp(_cursor.getInt(_cursorIndexOfCp));
        _item.setPp(_cursor.getInt(_cursorIndexOfPp));
        _item.setEs(_cursor.getInt(_cursorIndexOfEs));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDa)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDa);
        }
        _item.setDa(ConverterIntArrays.stringToIntArrays(_tmp_1));
        _item.setUa(_cursor.getLong(_cursorIndexOfUa));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes to be supplied by the database; ConverterIntArrays is called here
  // through static methods instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
