/*
 * Stores and queries automation rules in the RogoAutomation table through the RoomDatabase passed
 * to the constructor. The constructor builds the insert and delete adapters and three shared
 * delete statements once, and each call acquires and releases them. Each read builds a
 * RoomSQLiteQuery, runs it through DBUtil.query and maps rows with one of two private cursor
 * converters. Two converter fields turn eventExt and cmds into text on write and back on read.
 * Every method blocks its caller and throws if called inside a suspending transaction.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rogo.iot.module.rogocore.dao.converter.ConverterAutomationEvent;
import rogo.iot.module.rogocore.dao.converter.ConverterIoTCmdExtMap;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutoBase;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;

/**
 * Implements AutomationDb over the RogoAutomation table. Every write runs in its own transaction;
 * every read closes its cursor and releases its query in finally. RogoAutomation adds no column to
 * IoTAutomation, so _S reads return the same full rows; getAll_T builds IoTAutoBase from the event
 * columns only.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AutomationDb_Impl implements AutomationDb {
  // Every adapter, shared statement and query in this class runs against this database and its
  // transactions.
  private final RoomDatabase __db;

  // Compiles its INSERT once and reuses it; bind fills the 13 parameters for each row.
  private final EntityInsertionAdapter<RogoAutomation> __insertionAdapterOfRogoAutomation;

  private final EntityDeletionOrUpdateAdapter<RogoAutomation> __deletionAdapterOfRogoAutomation;

  // Shared statements hand out one compiled statement for reuse, and create a fresh one if it is
  // already in use; each must be released after use.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterAutomationEvent __converterAutomationEvent = new ConverterAutomationEvent();

  // Converts the cmds field to and from its stored text form.
  private final ConverterIoTCmdExtMap __converterIoTCmdExtMap = new ConverterIoTCmdExtMap();

  // Nothing is compiled here; each statement is prepared on its first acquire.
  public AutomationDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoAutomation = new EntityInsertionAdapter<RogoAutomation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoAutomation` (`uuid`,`eventExt`,`createdAt`,`updatedAt`,`locationId`,`userId`,`cmds`,`deviceId`,`element`,`event`,`val1`,`val2`,`val3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoAutomation value) {
        // Parameter positions follow the column list in createQuery, starting at 1. A null uuid is
        // bound as NULL rather than skipped, so positions stay aligned.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        final String _tmp;
        // A null from the converter is stored as SQL NULL, and reading that column back passes
        // null into stringToObject.
        _tmp = __converterAutomationEvent.objectToString(value.getEventExt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdatedAt());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        final String _tmp_1;
        _tmp_1 = __converterIoTCmdExtMap.objectToString(value.getCmds());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceId());
        }
        // The five numeric fields fill positions 9 to 13 as integers, with no null branch.
        stmt.bindLong(9, value.getElement());
        stmt.bindLong(10, value.getEvent());
        stmt.bindLong(11, value.getVal1());
        stmt.bindLong(12, value.getVal2());
        stmt.bindLong(13, value.getVal3());
      }
    };
    this.__deletionAdapterOfRogoAutomation = new EntityDeletionOrUpdateAdapter<RogoAutomation>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key; no other field of the passed object is used.
        return "DELETE FROM `RogoAutomation` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoAutomation value) {
        // With a null uuid the query becomes uuid = NULL, which in SQL matches no row, so nothing
        // is deleted.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row is removed.
        final String _query = "DELETE FROM RogoAutomation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoAutomation WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoAutomation WHERE deviceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RogoAutomation data) {
    // Throws when called from inside a suspending transaction, because this blocking transaction
    // could not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of OR REPLACE, inserting an automation whose uuid already exists overwrites every
      // column of the old row.
      __insertionAdapterOfRogoAutomation.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<RogoAutomation> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction. If any insert throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back the whole batch.
      __insertionAdapterOfRogoAutomation.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RogoAutomation data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so deleting an automation that is not stored
      // passes silently.
      __deletionAdapterOfRogoAutomation.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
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
  public void deleteId(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and uuid = NULL matches nothing, so no row is deleted.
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
      __preparedStmtOfDeleteId.release(_stmt);
    }
  }

  @Override
  public void deleteByDeviceId(final String did) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
    int _argIndex = 1;
    // A null did likewise deletes nothing. Otherwise every automation on that device goes in one
    // statement.
    if (did == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, did);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDeviceId.release(_stmt);
    }
  }

  @Override
  public RogoAutomation get(final String id) {
    // A null id matches no row and the method returns null.
    final String _sql = "SELECT * FROM RogoAutomation WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RogoAutomation _result;
      // An empty cursor yields null. Since uuid is the delete key, at most one row is expected.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoAutomation(_cursor);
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
  public List<RogoAutomation> getByDeviceId(final String did) {
    final String _sql = "SELECT * FROM RogoAutomation WHERE deviceId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count, and an empty result gives an empty list, never null.
      final List<RogoAutomation> _result = new ArrayList<RogoAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RogoAutomation getByDeviceIdAndEventType(final String did, final int event) {
    final String _sql = "SELECT * FROM RogoAutomation WHERE deviceId == ? AND event == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, event);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RogoAutomation _result;
      // Several rows can share a device and event. Only the first one the cursor returns is kept,
      // and with no ORDER BY which row that is is not fixed.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoAutomation(_cursor);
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
  public List<RogoAutomation> getByListDeviceIds(final String[] did) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RogoAutomation WHERE deviceId IN (");
    // A null array throws here before any query runs. An empty array produces IN (), which SQLite
    // accepts and which matches no rows.
    final int _inputSize = did.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The ids are the only parameters. For example, {"a", null, "b"} gives IN (?,?,?) with three
    // arguments: "a" at 1, NULL at 2 (matches nothing) and "b" at 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : did) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // The index advances for null entries too, so each id keeps the position of its own
      // placeholder.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RogoAutomation> _result = new ArrayList<RogoAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RogoAutomation> getAll() {
    // Returns every stored automation, whatever its location.
    final String _sql = "SELECT * FROM RogoAutomation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RogoAutomation> _result = new ArrayList<RogoAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RogoAutomation> getAll(final String lid) {
    // A null lid matches nothing and yields an empty list.
    final String _sql = "SELECT * FROM RogoAutomation WHERE locationId == ?";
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
      final List<RogoAutomation> _result = new ArrayList<RogoAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IoTAutomation get_S(final String id) {
    final String _sql = "SELECT * FROM RogoAutomation WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final IoTAutomation _result;
      if(_cursor.moveToFirst()) {
        // The mapped RogoAutomation is returned through its IoTAutomation type.
        _result = __entityCursorConverter_rogoAutomation(_cursor);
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
  public List<IoTAutomation> getAll_S() {
    final String _sql = "SELECT * FROM RogoAutomation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTAutomation> _result = new ArrayList<IoTAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IoTAutomation> getAll_S(final String lid) {
    final String _sql = "SELECT * FROM RogoAutomation WHERE locationId == ?";
    // A null lid matches no row, giving an empty list.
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
      final List<IoTAutomation> _result = new ArrayList<IoTAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IoTAutomation> getByDeviceId_S(final String did) {
    final String _sql = "SELECT * FROM RogoAutomation WHERE deviceId == ?";
    // A null did matches no row, giving an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTAutomation> _result = new ArrayList<IoTAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IoTAutomation> getByListDeviceIds_S(final String[] did) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RogoAutomation WHERE deviceId IN (");
    // Fails the same way as getByListDeviceIds: a null array throws here, and an empty one returns
    // an empty list.
    final int _inputSize = did.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : did) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTAutomation> _result = new ArrayList<IoTAutomation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTAutomation _item;
        _item = __entityCursorConverter_rogoAutomation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IoTAutoBase> getAll_T(final String lid) {
    // Only these seven columns are selected. The full-row converter would throw here because
    // eventExt and the other columns are absent, so the IoTAutoBase converter, which looks up
    // exactly these names, is used instead.
    final String _sql = "SELECT uuid, deviceId, element, event, val1, val2, val3 FROM RogoAutomation WHERE locationId == ?";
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
      final List<IoTAutoBase> _result = new ArrayList<IoTAutoBase>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTAutoBase _item;
        _item = __entityCursorConverter_ioTAutoBase(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoAutomation __entityCursorConverter_rogoAutomation(Cursor _cursor) {
    // Indices are looked up by name on every row, so the SELECT * column order does not matter.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfEventExt = CursorUtil.getColumnIndexOrThrow(_cursor, "eventExt");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfCmds = CursorUtil.getColumnIndexOrThrow(_cursor, "cmds");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
    final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
    final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
    final int _cursorIndexOfVal1 = CursorUtil.getColumnIndexOrThrow(_cursor, "val1");
    final int _cursorIndexOfVal2 = CursorUtil.getColumnIndexOrThrow(_cursor, "val2");
    final int _cursorIndexOfVal3 = CursorUtil.getColumnIndexOrThrow(_cursor, "val3");
    final RogoAutomation _entity;
    _entity = new RogoAutomation();
    if (_cursor.isNull(_cursorIndexOfUuid)) {
      _entity.setUuid(null);
    } else {
      _entity.setUuid(_cursor.getString(_cursorIndexOfUuid));
    }
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfEventExt)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfEventExt);
    }
    // The converter receives null when the column is NULL; what it returns in that case is up to
    // ConverterAutomationEvent.
    _entity.setEventExt(__converterAutomationEvent.stringToObject(_tmp));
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
    if (_cursor.isNull(_cursorIndexOfLocationId)) {
      _entity.setLocationId(null);
    } else {
      _entity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
    }
    if (_cursor.isNull(_cursorIndexOfUserId)) {
      _entity.setUserId(null);
    } else {
      _entity.setUserId(_cursor.getString(_cursorIndexOfUserId));
    }
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfCmds)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfCmds);
    }
    // Decoding happens on every row read, so a malformed cmds value surfaces here, during the
    // query method that read it.
    _entity.setCmds(__converterIoTCmdExtMap.stringToObject(_tmp_1));
    if (_cursor.isNull(_cursorIndexOfDeviceId)) {
      _entity.setDeviceId(null);
    } else {
      _entity.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
    }
    // The numeric columns are read with getInt and have no null check.
    _entity.setElement(_cursor.getInt(_cursorIndexOfElement));
    _entity.setEvent(_cursor.getInt(_cursorIndexOfEvent));
    _entity.setVal1(_cursor.getInt(_cursorIndexOfVal1));
    _entity.setVal2(_cursor.getInt(_cursorIndexOfVal2));
    _entity.setVal3(_cursor.getInt(_cursorIndexOfVal3));
    return _entity;
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private IoTAutoBase __entityCursorConverter_ioTAutoBase(Cursor _cursor) {
    // Only the seven columns selected by getAll_T are looked up. Any query passed here must select
    // at least these names.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
    final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
    final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
    final int _cursorIndexOfVal1 = CursorUtil.getColumnIndexOrThrow(_cursor, "val1");
    final int _cursorIndexOfVal2 = CursorUtil.getColumnIndexOrThrow(_cursor, "val2");
    final int _cursorIndexOfVal3 = CursorUtil.getColumnIndexOrThrow(_cursor, "val3");
    final IoTAutoBase _entity;
    _entity = new IoTAutoBase();
    if (_cursor.isNull(_cursorIndexOfUuid)) {
      _entity.setUuid(null);
    } else {
      _entity.setUuid(_cursor.getString(_cursorIndexOfUuid));
    }
    if (_cursor.isNull(_cursorIndexOfDeviceId)) {
      _entity.setDeviceId(null);
    } else {
      _entity.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
    }
    _entity.setElement(_cursor.getInt(_cursorIndexOfElement));
    _entity.setEvent(_cursor.getInt(_cursorIndexOfEvent));
    _entity.setVal1(_cursor.getInt(_cursorIndexOfVal1));
    _entity.setVal2(_cursor.getInt(_cursorIndexOfVal2));
    _entity.setVal3(_cursor.getInt(_cursorIndexOfVal3));
    return _entity;
  }

  // Empty, since this class creates its two converters as fields rather than taking them from the
  // database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
