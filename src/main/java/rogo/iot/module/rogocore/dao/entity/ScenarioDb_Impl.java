/*
 * Stores RogoScenario rows in a Room database and reads them back as RogoScenario or IoTScenario
 * objects. Every write runs in a transaction on __db. insert and insertAll go through the
 * insertion adapter and delete through the deletion adapter. deleteId and clear use shared
 * prepared statements, acquired before the transaction and released after it. Reads acquire a
 * RoomSQLiteQuery, bind the argument, run it through DBUtil.query and turn each cursor row into an
 * object with one of the two private row mappers, then close the cursor and release the query in
 * finally. The cmds column is passed through the shared ConverterIoTCmdExtMap on both the write
 * path and the read path.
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

import rogo.iot.module.rogocore.dao.converter.ConverterIoTCmdExtMap;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;

/**
 * Implements ScenarioDb over the RogoScenario table. _S reads build IoTScenario from the
 * columns IoTScenario carries; getAll_S lists one location.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScenarioDb_Impl implements ScenarioDb {
  // Database that every statement, query and transaction in this class runs against; it is set
  // once by the constructor.
  private final RoomDatabase __db;

  // Writes whole RogoScenario rows with the OR REPLACE insert; insert and insertAll both use it.
  private final EntityInsertionAdapter<RogoScenario> __insertionAdapterOfRogoScenario;

  // Deletes the row whose uuid equals that of the passed object; delete uses it.
  private final EntityDeletionOrUpdateAdapter<RogoScenario> __deletionAdapterOfRogoScenario;

  // Compiled statement that deleteId reuses; each use must pair acquire with release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  // Compiled statement that clear reuses; it has no parameters.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterIoTCmdExtMap __converterIoTCmdExtMap = new ConverterIoTCmdExtMap();

  // Builds every adapter and shared statement at construction against the same database, so later
  // calls only bind values and execute.
  public ScenarioDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoScenario = new EntityInsertionAdapter<RogoScenario>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoScenario` (`locationId`,`ownerId`,`ownerType`,`uuid`,`label`,`desc`,`cmds`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds one scenario into the nine placeholders in the order of the column list in
      // createQuery, so these indices and that list must change together. Each nullable string is
      // checked first and stored as SQL NULL when absent.
      @Override
      public void bind(SupportSQLiteStatement stmt, RogoScenario value) {
        if (value.getLocationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerId());
        }
        // ownerType is bound as a number with no null check.
        stmt.bindLong(3, value.getOwnerType());
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDesc());
        }
        // cmds is first turned into a string by the converter; if the converter returns null, the
        // column is stored as NULL.
        final String _tmp;
        _tmp = __converterIoTCmdExtMap.objectToString(value.getCmds());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfRogoScenario = new EntityDeletionOrUpdateAdapter<RogoScenario>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key; no other field of the passed object is used.
        return "DELETE FROM `RogoScenario` WHERE `uuid` = ?";
      }

      // Binds only the uuid, the single placeholder of the DELETE; a null uuid binds NULL, which
      // matches no row.
      @Override
      public void bind(SupportSQLiteStatement stmt, RogoScenario value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    // deleteId deletes by a bare uuid and has the same effect as delete on an object carrying that
    // uuid.
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoScenario WHERE uuid = ?";
        return _query;
      }
    };
    // clear empties the whole table in one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoScenario";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only when the insert did not throw, so a failure lets
  // endTransaction roll the write back.
  @Override
  public void insert(final RogoScenario scenario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoScenario.insert(scenario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All elements are written in one transaction, so a throw on any element also undoes the
  // elements written before it. Two elements with the same uuid leave the later one in iteration
  // order, because of OR REPLACE.
  @Override
  public void insertAll(final Collection<RogoScenario> scenarios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoScenario.insert(scenarios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // An object whose uuid matches no row changes nothing and does not throw.
  @Override
  public void delete(final RogoScenario scenario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRogoScenario.handle(scenario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is bound before the transaction starts. It is released in finally after
  // endTransaction, so it returns to reuse even when the delete throws. A null uuid binds NULL,
  // and uuid = NULL is never true in SQL, so nothing is deleted.
  @Override
  public void deleteId(final String uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteId.release(_stmt);
    }
  }

  // Follows the same acquire, transaction and release order as deleteId.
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

  // Returns the first matching row, or null when there is none. uuid is the key that the deletes
  // use, so at most one row matches. A null uuid binds NULL, and uuid == NULL matches nothing, so
  // the result is null.
  @Override
  public RogoScenario get(final String uuid) {
    final String _sql = "SELECT * FROM RogoScenario WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RogoScenario _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoScenario(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every row in the table. An empty table gives an empty list, never null; the list is
  // sized up front from the cursor's row count.
  @Override
  public List<RogoScenario> getAll() {
    final String _sql = "SELECT * FROM RogoScenario";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RogoScenario> _result = new ArrayList<RogoScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoScenario _item;
        _item = __entityCursorConverter_rogoScenario(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects only the six columns that the IoTScenario mapper looks up. This SELECT list and that
  // mapper must stay in step, because a column missing from the query makes the mapper throw.
  // Returns null when nothing matches or when uuid is null.
  @Override
  public IoTScenario get_S(final String uuid) {
    final String _sql = "SELECT uuid, label, desc, cmds, createdAt, updatedAt FROM RogoScenario WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final IoTScenario _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ioTScenario(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on locationId. A null lid binds NULL, which equals nothing in SQL, so the result is an
  // empty list and not the rows that have no location.
  @Override
  public List<IoTScenario> getAll_S(final String lid) {
    final String _sql = "SELECT uuid, label, desc, cmds, createdAt, updatedAt FROM RogoScenario WHERE locationId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTScenario> _result = new ArrayList<IoTScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTScenario _item;
        _item = __entityCursorConverter_ioTScenario(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoScenario __entityCursorConverter_rogoScenario(Cursor _cursor) {
    // All nine columns are looked up, so this mapper only fits queries that select every column,
    // such as SELECT *.
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
    final int _cursorIndexOfOwnerType = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerType");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfCmds = CursorUtil.getColumnIndexOrThrow(_cursor, "cmds");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final RogoScenario _entity;
    _entity = new RogoScenario();
    if (_cursor.isNull(_cursorIndexOfLocationId)) {
      _entity.setLocationId(null);
    } else {
      _entity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
    }
    if (_cursor.isNull(_cursorIndexOfOwnerId)) {
      _entity.setOwnerId(null);
    } else {
      _entity.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
    }
    _entity.setOwnerType(_cursor.getInt(_cursorIndexOfOwnerType));
    if (_cursor.isNull(_cursorIndexOfUuid)) {
      _entity.setUuid(null);
    } else {
      _entity.setUuid(_cursor.getString(_cursorIndexOfUuid));
    }
    if (_cursor.isNull(_cursorIndexOfLabel)) {
      _entity.setLabel(null);
    } else {
      _entity.setLabel(_cursor.getString(_cursorIndexOfLabel));
    }
    if (_cursor.isNull(_cursorIndexOfDesc)) {
      _entity.setDesc(null);
    } else {
      _entity.setDesc(_cursor.getString(_cursorIndexOfDesc));
    }
    // A NULL cmds column is passed to the converter as null rather than skipped, so the converter
    // decides what a scenario without commands holds.
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfCmds)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfCmds);
    }
    _entity.setCmds(__converterIoTCmdExtMap.stringToObject(_tmp));
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _entity.setCreatedAt(null);
    } else {
      _entity.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
    }
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _entity.setUpdatedAt(null);
    } else {
      _entity.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
    }
    return _entity;
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private IoTScenario __entityCursorConverter_ioTScenario(Cursor _cursor) {
    // Only six columns are looked up, which is why this mapper works on the narrower result sets
    // of both get_S and getAll_S.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfCmds = CursorUtil.getColumnIndexOrThrow(_cursor, "cmds");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final IoTScenario _entity;
    _entity = new IoTScenario();
    if (_cursor.isNull(_cursorIndexOfUuid)) {
      _entity.setUuid(null);
    } else {
      _entity.setUuid(_cursor.getString(_cursorIndexOfUuid));
    }
    if (_cursor.isNull(_cursorIndexOfLabel)) {
      _entity.setLabel(null);
    } else {
      _entity.setLabel(_cursor.getString(_cursorIndexOfLabel));
    }
    if (_cursor.isNull(_cursorIndexOfDesc)) {
      _entity.setDesc(null);
    } else {
      _entity.setDesc(_cursor.getString(_cursorIndexOfDesc));
    }
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfCmds)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfCmds);
    }
    _entity.setCmds(__converterIoTCmdExtMap.stringToObject(_tmp));
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _entity.setCreatedAt(null);
    } else {
      _entity.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
    }
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _entity.setUpdatedAt(null);
    } else {
      _entity.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
    }
    return _entity;
  }

  // Returns no converter classes; each converter this class uses is created as a field here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
