/*
 * Stores RogoSchedule rows in a Room database and reads them back as RogoSchedule or IoTSchedule
 * objects. Each write wraps its adapter or shared statement in a transaction on __db. The shared
 * statements for deleteId and clear are acquired before the transaction and released after it.
 * Three columns are stored as strings and converted back on read in the row mappers: extraInfo
 * through ConverterScheduleExtra, cmd through ConverterIoTCmd (both held as fields) and weekdays
 * through static ConverterIntArrays methods. Each read binds its argument, runs through
 * DBUtil.query and maps rows with one of two private mappers, closing the cursor and releasing the
 * query in finally.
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
import rogo.iot.module.rogocore.dao.converter.ConverterIoTCmd;
import rogo.iot.module.rogocore.dao.converter.ConverterScheduleExtra;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.sdk.entity.IoTSchedule;

/**
 * Implements ScheduleDb over the RogoSchedule table. _S reads build IoTSchedule from every
 * column but endpoint and extraInfo; getAll_S is not filtered by location.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDb_Impl implements ScheduleDb {
  // Database that every statement, query and transaction in this class runs against; it is set
  // once by the constructor.
  private final RoomDatabase __db;

  // Writes whole RogoSchedule rows with the OR REPLACE insert; insert and insertAll both use it.
  private final EntityInsertionAdapter<RogoSchedule> __insertionAdapterOfRogoSchedule;

  // Deletes the row whose uuid equals that of the passed object; delete uses it.
  private final EntityDeletionOrUpdateAdapter<RogoSchedule> __deletionAdapterOfRogoSchedule;

  // Compiled statement that deleteId reuses; every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  // Compiled statement that clear reuses; it binds nothing.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterIoTCmd __converterIoTCmd = new ConverterIoTCmd();

  // Converts extraInfo to a string in bind and back in the RogoSchedule mapper; the IoTSchedule
  // path never uses it.
  private final ConverterScheduleExtra __converterScheduleExtra = new ConverterScheduleExtra();

  // Creates all adapters and shared statements once against the given database; the public methods
  // only bind values and execute.
  public ScheduleDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoSchedule = new EntityInsertionAdapter<RogoSchedule>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoSchedule` (`endpoint`,`extraInfo`,`uuid`,`label`,`time`,`weekdays`,`mode`,`cmd`,`locationId`,`ownerId`,`ownerType`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the thirteen placeholders in the order of the column list in createQuery: endpoint
      // and extraInfo first, then the fields IoTSchedule also reads. Moving a column in that list
      // means renumbering every index below. Nullable strings become SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, RogoSchedule value) {
        if (value.getEndpoint() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEndpoint());
        }
        // extraInfo is stored as the converter's string; a null result is stored as NULL.
        final String _tmp;
        _tmp = __converterScheduleExtra.objectToString(value.getExtraInfo());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        // time is bound as a number with no null check, as are mode and ownerType below.
        stmt.bindLong(5, value.getTime());
        // weekdays goes through a static converter, so no instance of it is kept in this class.
        final String _tmp_1;
        _tmp_1 = ConverterIntArrays.intArraysToString(value.getWeekdays());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getMode());
        // cmd is stored through ConverterIoTCmd, the same instance the mappers use to read it
        // back.
        final String _tmp_2;
        _tmp_2 = __converterIoTCmd.objectToString(value.getCmd());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwnerId());
        }
        stmt.bindLong(11, value.getOwnerType());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfRogoSchedule = new EntityDeletionOrUpdateAdapter<RogoSchedule>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key; no other field of the passed object is used.
        return "DELETE FROM `RogoSchedule` WHERE `uuid` = ?";
      }

      // Binds only the uuid; the other fields of the passed schedule play no part in the delete.
      @Override
      public void bind(SupportSQLiteStatement stmt, RogoSchedule value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    // deleteId deletes by a bare uuid, matching what delete does for an object carrying that uuid.
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoSchedule WHERE uuid = ?";
        return _query;
      }
    };
    // clear removes every row in one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoSchedule";
        return _query;
      }
    };
  }

  // The insert is committed only if it returns without throwing; otherwise endTransaction rolls it
  // back.
  @Override
  public void insert(final RogoSchedule schedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoSchedule.insert(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction covers the whole collection, so a failure on any element undoes the elements
  // already written in this call. Because of OR REPLACE, duplicate uuids in the collection leave
  // the one that comes last in iteration order.
  @Override
  public void insertAll(final Collection<RogoSchedule> schedules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoSchedule.insert(schedules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A schedule whose uuid is in no row leaves the table unchanged and does not throw.
  @Override
  public void delete(final RogoSchedule schedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRogoSchedule.handle(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binding happens before the transaction begins. Release sits in finally after endTransaction,
  // so the statement becomes reusable even if the delete throws. A null uuid binds NULL, which no
  // uuid equals in SQL, so no row is removed.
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

  // Uses the same acquire, transaction and release sequence as deleteId.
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

  // Reads every column of the row with this uuid, or returns null when there is none. uuid is the
  // key the deletes use, so at most one row matches. A null uuid matches nothing and also gives
  // null.
  @Override
  public RogoSchedule get(final String uuid) {
    final String _sql = "SELECT * FROM RogoSchedule WHERE uuid == ?";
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
      final RogoSchedule _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoSchedule(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and the pooled query from leaking when a
      // row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists all rows; with no rows the result is an empty list, never null. The list capacity comes
  // from the cursor's row count.
  @Override
  public List<RogoSchedule> getAll() {
    final String _sql = "SELECT * FROM RogoSchedule";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RogoSchedule> _result = new ArrayList<RogoSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoSchedule _item;
        _item = __entityCursorConverter_rogoSchedule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects exactly the eleven columns that the IoTSchedule mapper looks up by name. Removing one
  // from this list without changing the mapper makes the mapper throw. Returns null when no row
  // matches or when uuid is null.
  @Override
  public IoTSchedule get_S(final String uuid) {
    final String _sql = "SELECT uuid, label, time, weekdays, mode, cmd, locationId, ownerId, ownerType, createdAt, updatedAt FROM RogoSchedule WHERE uuid == ?";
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
      final IoTSchedule _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ioTSchedule(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same column list as get_S with no WHERE clause, so the mapper's lookups are satisfied
  // for every row.
  @Override
  public List<IoTSchedule> getAll_S() {
    final String _sql = "SELECT uuid, label, time, weekdays, mode, cmd, locationId, ownerId, ownerType, createdAt, updatedAt FROM RogoSchedule";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTSchedule> _result = new ArrayList<IoTSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTSchedule _item;
        _item = __entityCursorConverter_ioTSchedule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoSchedule __entityCursorConverter_rogoSchedule(Cursor _cursor) {
    // Looks up all thirteen column names, so this mapper needs a query that selects every column,
    // such as SELECT *.
    final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endpoint");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfWeekdays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekdays");
    final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
    final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
    final int _cursorIndexOfOwnerType = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerType");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final RogoSchedule _entity;
    _entity = new RogoSchedule();
    if (_cursor.isNull(_cursorIndexOfEndpoint)) {
      _entity.setEndpoint(null);
    } else {
      _entity.setEndpoint(_cursor.getString(_cursorIndexOfEndpoint));
    }
    // A NULL extraInfo column reaches the converter as null instead of being skipped, so the
    // converter decides what a missing value becomes.
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
    }
    _entity.setExtraInfo(__converterScheduleExtra.stringToObject(_tmp));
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
    // time and mode are read with getInt and no null check, mirroring the bindLong calls on the
    // write side.
    _entity.setTime(_cursor.getInt(_cursorIndexOfTime));
    // weekdays is read as a string, and NULL is passed through, before the static converter turns
    // it back into the entity's value.
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfWeekdays)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfWeekdays);
    }
    _entity.setWeekdays(ConverterIntArrays.stringToIntArrays(_tmp_1));
    _entity.setMode(_cursor.getInt(_cursorIndexOfMode));
    final String _tmp_2;
    if (_cursor.isNull(_cursorIndexOfCmd)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getString(_cursorIndexOfCmd);
    }
    // cmd is decoded with the same ConverterIoTCmd instance that encoded it in bind.
    _entity.setCmd(__converterIoTCmd.stringToObject(_tmp_2));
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
  private IoTSchedule __entityCursorConverter_ioTSchedule(Cursor _cursor) {
    // Only eleven columns are looked up here, so this mapper works on the get_S and getAll_S
    // results, which leave out endpoint and extraInfo.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfWeekdays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekdays");
    final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
    final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
    final int _cursorIndexOfOwnerType = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerType");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final IoTSchedule _entity;
    _entity = new IoTSchedule();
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
    // The column is read as an int here regardless of the type used when it was bound.
    _entity.setTime(_cursor.getInt(_cursorIndexOfTime));
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfWeekdays)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfWeekdays);
    }
    _entity.setWeekdays(ConverterIntArrays.stringToIntArrays(_tmp));
    _entity.setMode(_cursor.getInt(_cursorIndexOfMode));
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfCmd)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfCmd);
    }
    _entity.setCmd(__converterIoTCmd.stringToObject(_tmp_1));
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

  // Returns no converter classes; the converters used here are either created as fields or called
  // statically.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
