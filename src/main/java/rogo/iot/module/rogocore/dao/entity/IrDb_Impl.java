/*
 * Saves and loads IR records in a Room SQLite table, with a single lookup by uuid and no list
 * reads. Inserts and object deletes go through adapters, while id and full deletes go through
 * shared statements. Each write is committed only if it completes, otherwise endTransaction rolls
 * it back. Two converters turn the ird and extraInfo fields into strings for storage, and back
 * into objects when get maps a row.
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

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rogo.iot.module.rogocore.dao.converter.ConverterIrExtra;
import rogo.iot.module.rogocore.dao.converter.ConverterMapStringString;
import rogo.iot.module.rogocore.define.entity.RogoIrData;

/**
 * Implements IrDb over the RogoIrData table. Every write runs in its own transaction; every
 * read closes its cursor and releases its query in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IrDb_Impl implements IrDb {
  // Database handle used for every transaction and query of this DAO.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RogoIrData> __insertionAdapterOfRogoIrData;

  private final EntityDeletionOrUpdateAdapter<RogoIrData> __deletionAdapterOfRogoIrData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterIrExtra __converterIrExtra = new ConverterIrExtra();

  // Handles only the ird column; the extraInfo column uses the other converter.
  private final ConverterMapStringString __converterMapStringString = new ConverterMapStringString();

  public IrDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoIrData = new EntityInsertionAdapter<RogoIrData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoIrData` (`uuid`,`ownerId`,`type`,`manufacturer`,`model`,`irp`,`ird`,`extraInfo`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoIrData value) {
        // Indexes 1 to 10 follow the column list in createQuery; here uuid comes first.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerId());
        }
        // type, manufacturer and irp are ints bound with bindLong, so they are never stored as
        // NULL.
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getManufacturer());
        if (value.getModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModel());
        }
        stmt.bindLong(6, value.getIrp());
        final String _tmp;
        // Each converted column gets its own temporary, so the two results are bound at 7 and 8
        // independently; a null result is stored as NULL.
        _tmp = __converterMapStringString.objectToString(value.getIrd());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converterIrExtra.objectToString(value.getExtraInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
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
    this.__deletionAdapterOfRogoIrData = new EntityDeletionOrUpdateAdapter<RogoIrData>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key; no other field of the passed object is used.
        return "DELETE FROM `RogoIrData` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoIrData value) {
        // A null uuid binds NULL, which no row equals, so the delete removes nothing.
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
        final String _query = "DELETE FROM RogoIrData WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoIrData";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RogoIrData irData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfRogoIrData.insert(irData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<RogoIrData> irDatas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole collection: a failure on any element undoes the elements
      // already inserted.
      __insertionAdapterOfRogoIrData.insert(irDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RogoIrData irData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the uuid is read; no matching row means no change and no error.
      __deletionAdapterOfRogoIrData.handle(irData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteId(final String uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    // A null uuid binds NULL, which matches no row, so nothing is deleted.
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
      // Released in finally after endTransaction, so the next deleteId can reuse the shared
      // statement even after a failure.
      __preparedStmtOfDeleteId.release(_stmt);
    }
  }

  @Override
  public RogoIrData get(final String uuid) {
    // == is SQLite's alias for =; a null uuid matches no row, so get then returns null.
    final String _sql = "SELECT * FROM RogoIrData WHERE uuid == ?";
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
      final RogoIrData _result;
      // Only the first row is mapped; with none the result is null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoIrData(_cursor);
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
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back on every path so later clear calls can reuse the statement.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoIrData __entityCursorConverter_rogoIrData(Cursor _cursor) {
    // Indexes are looked up by name, so column order in the SELECT does not matter, only presence.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
    final int _cursorIndexOfIrp = CursorUtil.getColumnIndexOrThrow(_cursor, "irp");
    final int _cursorIndexOfIrd = CursorUtil.getColumnIndexOrThrow(_cursor, "ird");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final RogoIrData _entity;
    _entity = new RogoIrData();
    if (_cursor.isNull(_cursorIndexOfUuid)) {
      _entity.setUuid(null);
    } else {
      _entity.setUuid(_cursor.getString(_cursorIndexOfUuid));
    }
    if (_cursor.isNull(_cursorIndexOfOwnerId)) {
      _entity.setOwnerId(null);
    } else {
      _entity.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
    }
    // type, manufacturer and irp are read with getInt with no NULL check, unlike the string
    // columns.
    _entity.setType(_cursor.getInt(_cursorIndexOfType));
    _entity.setManufacturer(_cursor.getInt(_cursorIndexOfManufacturer));
    if (_cursor.isNull(_cursorIndexOfModel)) {
      _entity.setModel(null);
    } else {
      _entity.setModel(_cursor.getString(_cursorIndexOfModel));
    }
    _entity.setIrp(_cursor.getInt(_cursorIndexOfIrp));
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfIrd)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfIrd);
    }
    // The ird string goes back through the same converter that wrote it; a NULL column reaches it
    // as null.
    _entity.setIrd(__converterMapStringString.stringToObject(_tmp));
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfExtraInfo);
    }
    // The same holds for extraInfo, using the other converter.
    _entity.setExtraInfo(__converterIrExtra.stringToObject(_tmp_1));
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

  // Empty because both converters are created in fields of this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
