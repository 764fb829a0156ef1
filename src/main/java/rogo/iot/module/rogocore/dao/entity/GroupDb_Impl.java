/*
 * Stores and loads group records in a Room SQLite table through SQL statements built once in the
 * constructor. Writes go through an insertion adapter, a deletion adapter or a shared statement,
 * and each is committed only if it completes, otherwise rolled back by endTransaction. Reads bind
 * the id or location argument and run the query synchronously. Each cursor row becomes a full
 * RogoGroup or, in the _S methods, a lighter IoTGroup. One converter object turns the extra-info
 * field into a string on the way in and back again on the way out.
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

import rogo.iot.module.rogocore.dao.converter.ConverterGroupExtra;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

/**
 * Implements GroupDb over the RogoGroup table. Every write runs in its own transaction; every
 * read closes its cursor and releases its query in finally. _S reads build IoTGroup from the
 * columns IoTGroup carries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDb_Impl implements GroupDb {
  // Database handle shared by every adapter and statement below; all transactions and queries of
  // this DAO run on it.
  private final RoomDatabase __db;

  // Binds all ten columns of a RogoGroup to the insert statement; both insert and insertAll use
  // it.
  private final EntityInsertionAdapter<RogoGroup> __insertionAdapterOfRogoGroup;

  // Used only by delete, which removes the row whose uuid matches the uuid of the passed object.
  private final EntityDeletionOrUpdateAdapter<RogoGroup> __deletionAdapterOfRogoGroup;

  // Shared statements are compiled once and handed out by acquire, so each caller must pair
  // acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Same pattern as the clear statement, with the uuid bound as its only argument.
  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterGroupExtra __converterGroupExtra = new ConverterGroupExtra();

  // Only builds the adapters and statements; none of their SQL runs until a DAO method uses them.
  public GroupDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoGroup = new EntityInsertionAdapter<RogoGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoGroup` (`link`,`linkId`,`elementId`,`extraInfo`,`uuid`,`label`,`desc`,`locationId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoGroup value) {
        // Positions 1 to 10 follow the column list in createQuery, so a column added there must be
        // bound here at the same index. Int fields go in through bindLong with no null check.
        stmt.bindLong(1, value.getLink());
        if (value.getLinkId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkId());
        }
        stmt.bindLong(3, value.getElementId());
        final String _tmp;
        // The converter's string output, not the object itself, is what gets stored; a null result
        // is stored as SQL NULL.
        _tmp = __converterGroupExtra.objectToString(value.getExtraInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabel());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocationId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfRogoGroup = new EntityDeletionOrUpdateAdapter<RogoGroup>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key; no other field of the passed object is used.
        return "DELETE FROM `RogoGroup` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoGroup value) {
        // A null uuid binds NULL, and since uuid = NULL is never true in SQL, nothing is deleted.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    // Removes every row of the table in one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoGroup";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoGroup WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RogoGroup data) {
    // Fails fast when the caller is inside a suspending transaction, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoGroup.insert(data);
      // Only reached if the insert did not throw; without this call, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<RogoGroup> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction: if the third of three rows fails, the first two are rolled
      // back too.
      __insertionAdapterOfRogoGroup.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RogoGroup delete_group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the uuid of delete_group is read; if no row has it, nothing changes and no error is
      // raised.
      __deletionAdapterOfRogoGroup.handle(delete_group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
      // Released after endTransaction on every path, so the shared statement can be handed out
      // again to the next clear call.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteId(final String groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    // A null groupId binds NULL, which matches no row, so the call deletes nothing.
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned on every path, including a failed delete, so later deleteId calls can reuse the
      // statement.
      __preparedStmtOfDeleteId.release(_stmt);
    }
  }

  @Override
  public RogoGroup get(final String groupId) {
    // == is SQLite's alias for =; a null groupId therefore matches nothing and the method returns
    // null.
    final String _sql = "SELECT * FROM RogoGroup WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor stays open until the finally block below, which also releases the query object
    // for reuse.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RogoGroup _result;
      // Only the first row is mapped; with no row the result is null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoGroup(_cursor);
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
  public List<RogoGroup> getByLocation(final String lid) {
    final String _sql = "SELECT * FROM RogoGroup WHERE locationId == ?";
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
      // The list is sized to the row count up front; an unmatched location gives an empty list,
      // never null.
      final List<RogoGroup> _result = new ArrayList<RogoGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoGroup _item;
        _item = __entityCursorConverter_rogoGroup(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IoTGroup> getByLocation_S(final String lid) {
    // Selects exactly the six columns the IoTGroup mapper looks up. Dropping one here makes that
    // mapper throw. The full-row mapper cannot be used on this cursor, because link, linkId,
    // elementId and extraInfo are absent from it.
    final String _sql = "SELECT uuid, label, desc, locationId, createdAt, updatedAt FROM RogoGroup WHERE locationId == ?";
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
      final List<IoTGroup> _result = new ArrayList<IoTGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTGroup _item;
        _item = __entityCursorConverter_ioTGroup(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RogoGroup> getAll() {
    final String _sql = "SELECT * FROM RogoGroup";
    // Zero arguments, since this query has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RogoGroup> _result = new ArrayList<RogoGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoGroup _item;
        _item = __entityCursorConverter_rogoGroup(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IoTGroup get_S(final String groupId) {
    // Same narrow column list as getByLocation_S, filtered by uuid instead; no row gives null.
    final String _sql = "SELECT uuid, label, desc, locationId, createdAt, updatedAt FROM RogoGroup WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final IoTGroup _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ioTGroup(_cursor);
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
  public List<IoTGroup> getAll_S() {
    // Returns every group in the lighter form, in whatever order SQLite yields, since there is no
    // ORDER BY.
    final String _sql = "SELECT uuid, label, desc, locationId, createdAt, updatedAt FROM RogoGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTGroup> _result = new ArrayList<IoTGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTGroup _item;
        _item = __entityCursorConverter_ioTGroup(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getGroupElementId(final String groupId) {
    // Reads a single column, so the value is taken by position 0 rather than by name.
    final String _sql = "SELECT elementId FROM RogoGroup WHERE uuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing row gives 0, the same value a stored elementId of 0 gives, so 0 alone does not
        // show whether the group exists.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoGroup __entityCursorConverter_rogoGroup(Cursor _cursor) {
    // Indexes come from the cursor's column names, so the order of columns in the SELECT does not
    // matter, only their presence.
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
    final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
    final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementId");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final RogoGroup _entity;
    _entity = new RogoGroup();
    // link and elementId are read with getInt without the NULL check the string columns get.
    _entity.setLink(_cursor.getInt(_cursorIndexOfLink));
    if (_cursor.isNull(_cursorIndexOfLinkId)) {
      _entity.setLinkId(null);
    } else {
      _entity.setLinkId(_cursor.getString(_cursorIndexOfLinkId));
    }
    _entity.setElementId(_cursor.getInt(_cursorIndexOfElementId));
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
    }
    // The stored string, or null for a NULL column, goes back through the same converter the
    // insert adapter used.
    _entity.setExtraInfo(__converterGroupExtra.stringToObject(_tmp));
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
    if (_cursor.isNull(_cursorIndexOfLocationId)) {
      _entity.setLocationId(null);
    } else {
      _entity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
    }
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
  private IoTGroup __entityCursorConverter_ioTGroup(Cursor _cursor) {
    // Only these six columns are read; IoTGroup gets no link, linkId, elementId or extraInfo.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final IoTGroup _entity;
    _entity = new IoTGroup();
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
    if (_cursor.isNull(_cursorIndexOfLocationId)) {
      _entity.setLocationId(null);
    } else {
      _entity.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
    }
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

  // Empty because this DAO creates its converter itself in a field instead of receiving one.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
