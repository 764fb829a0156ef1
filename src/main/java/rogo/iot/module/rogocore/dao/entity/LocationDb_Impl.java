/*
 * Runs every LocationDb call as SQL against one RoomDatabase. The constructor prepares an
 * insertion adapter, a deletion adapter and two shared delete statements, which the write methods
 * bind and execute inside a transaction. Reads acquire a pooled query, walk the returned cursor
 * and hand each row to one of two private mappers. The full mapper needs all eight columns and the
 * IoTLocation mapper only five, so each query's projection must cover the mapper it feeds.
 * extraInfo is the only column that passes through ConverterLocationExtra, on both the write and
 * the read side.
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

import rogo.iot.module.rogocore.dao.converter.ConverterLocationExtra;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;

/**
 * Implements LocationDb over the RogoLocation table. _S reads build IoTLocation from the
 * columns IoTLocation carries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDb_Impl implements LocationDb {
  // The database that every adapter and statement here was built against; it supplies the
  // transactions and runs the read queries.
  private final RoomDatabase __db;

  // Reused by both insert and insertAll; it binds all eight columns of a RogoLocation.
  private final EntityInsertionAdapter<RogoLocation> __insertionAdapterOfRogoLocation;

  // Used only by delete(RogoLocation), and it binds nothing from the object but its uuid.
  private final EntityDeletionOrUpdateAdapter<RogoLocation> __deletionAdapterOfRogoLocation;

  // Reusable statement behind deleteId, taking the uuid as its single argument.
  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  // Reusable statement behind clear, with no arguments.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterLocationExtra __converterLocationExtra = new ConverterLocationExtra();

  // Builds the adapters and shared statements once, so that each call reuses the same statement
  // objects instead of preparing new ones.
  public LocationDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoLocation = new EntityInsertionAdapter<RogoLocation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoLocation` (`link`,`linkId`,`extraInfo`,`uuid`,`label`,`desc`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoLocation value) {
        // Placeholders are 1-based and follow the INSERT's column order, link at 1 through
        // updatedAt at 8; changing the order on one side but not the other would shift values into
        // the wrong columns.
        stmt.bindLong(1, value.getLink());
        // Each reference field is bound as SQL NULL when it is null and as text otherwise, so a
        // missing linkId is stored as NULL and read back as null.
        if (value.getLinkId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkId());
        }
        final String _tmp;
        // extraInfo is first turned into text by the converter, and the null check then applies to
        // that text rather than to the original object.
        _tmp = __converterLocationExtra.objectToString(value.getExtraInfo());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // uuid is the key that delete, deleteId, get and get_S all match on.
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
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfRogoLocation = new EntityDeletionOrUpdateAdapter<RogoLocation>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key; no other field of the passed object is used.
        return "DELETE FROM `RogoLocation` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoLocation value) {
        // A null uuid binds NULL, and because uuid = NULL is never true in SQL, such a call
        // deletes nothing.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter's query, but driven by a bare uuid string rather
        // than by an object.
        final String _query = "DELETE FROM RogoLocation WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row.
        final String _query = "DELETE FROM RogoLocation";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RogoLocation location) {
    // Room's check that this blocking call is not made inside a coroutine transaction; it runs
    // before any work starts, so a failed check leaves nothing half done.
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful was reached, so if the
    // insert throws, nothing is written.
    __db.beginTransaction();
    try {
      // Example: inserting uuid "a" with label "x" and then uuid "a" with label "y" leaves a
      // single row whose label is "y".
      __insertionAdapterOfRogoLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<RogoLocation> locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is written with the same statement inside one transaction, so the batch
      // commits or rolls back as a whole; an empty collection writes nothing and still commits.
      __insertionAdapterOfRogoLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RogoLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, which this method does not pass on, so deleting
      // a location that is absent from the table is a silent no-op.
      __deletionAdapterOfRogoLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteId(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins; its release in
    // finally makes it reusable even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    // A null uuid binds NULL and matches no row, so deleteId(null) changes nothing.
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

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally after it ends, so a clear that
    // fails still frees the statement.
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
  public RogoLocation get(final String uuid) {
    // SQLite accepts == as =, and a NULL argument matches no row, so get(null) returns null.
    final String _sql = "SELECT * FROM RogoLocation WHERE uuid == ?";
    // Pooled query sized for one argument; release in finally returns it to the pool after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor and null passes no cancellation signal; the cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RogoLocation _result;
      // Only the first row is mapped, and when no row matches the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoLocation(_cursor);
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
  public List<RogoLocation> getAll() {
    final String _sql = "SELECT * FROM RogoLocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; an empty table yields an empty list, never null.
      final List<RogoLocation> _result = new ArrayList<RogoLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoLocation _item;
        _item = __entityCursorConverter_rogoLocation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IoTLocation get_S(final String uuid) {
    // Selects only the five columns the IoTLocation mapper looks up; the RogoLocation mapper would
    // throw on this cursor because link, linkId and extraInfo are absent.
    final String _sql = "SELECT uuid, label, desc, createdAt, updatedAt FROM RogoLocation WHERE uuid == ?";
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
      final IoTLocation _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ioTLocation(_cursor);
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
  public List<IoTLocation> getAll_S() {
    // Same projection as get_S without the filter; there is no ORDER BY, so rows come back in
    // whatever order SQLite returns.
    final String _sql = "SELECT uuid, label, desc, createdAt, updatedAt FROM RogoLocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTLocation> _result = new ArrayList<IoTLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTLocation _item;
        _item = __entityCursorConverter_ioTLocation(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoLocation __entityCursorConverter_rogoLocation(Cursor _cursor) {
    // All eight names must be in the cursor, which holds for the SELECT * queries in get and
    // getAll but not for the _S projections.
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
    final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final RogoLocation _entity;
    _entity = new RogoLocation();
    // link is read back with getInt, although bind wrote it with bindLong.
    _entity.setLink(_cursor.getInt(_cursorIndexOfLink));
    // A NULL column becomes a null field instead of being read with getString.
    if (_cursor.isNull(_cursorIndexOfLinkId)) {
      _entity.setLinkId(null);
    } else {
      _entity.setLinkId(_cursor.getString(_cursorIndexOfLinkId));
    }
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
    }
    // When the column is NULL the converter receives null, mirroring objectToString on the write
    // side.
    _entity.setExtraInfo(__converterLocationExtra.stringToObject(_tmp));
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
  private IoTLocation __entityCursorConverter_ioTLocation(Cursor _cursor) {
    // Only these five names are needed, so this mapper accepts both the _S projections and a full
    // SELECT * row.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final IoTLocation _entity;
    _entity = new IoTLocation();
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

  // Returns an empty list because ConverterLocationExtra is created directly in this class rather
  // than handed to Room from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
