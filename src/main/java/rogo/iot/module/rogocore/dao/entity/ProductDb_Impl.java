/*
 * Maps RogoProduct objects to and from the fourteen columns of the RogoProduct table through one
 * RoomDatabase. insert writes every column with INSERT OR REPLACE inside a transaction, and clear
 * empties the table through a shared statement. Reads look up a product by productId or fetch all
 * rows, then map the cursor with one of two private mappers; the IoTProduct mapper needs thirteen
 * columns and the full mapper all fourteen, so each query's projection must cover the mapper it
 * feeds. extraInfo is the only column that goes through ConverterProductExtra, on both the write
 * and the read side.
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

import rogo.iot.module.rogocore.dao.converter.ConverterProductExtra;
import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;

/**
 * Implements ProductDb over the RogoProduct table, keyed by productId. _S reads build IoTProduct
 * from every column but uuid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDb_Impl implements ProductDb {
  // The database behind every statement and query in this class.
  private final RoomDatabase __db;

  // Used by insert; it binds all fourteen columns of a RogoProduct.
  private final EntityInsertionAdapter<RogoProduct> __insertionAdapterOfRogoProduct;

  // Shared statement that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter instance per DAO, used for both the writes and the reads of its column.
  private final ConverterProductExtra __converterProductExtra = new ConverterProductExtra();

  // Builds the insertion adapter and the clear statement once, so each call reuses them.
  public ProductDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoProduct = new EntityInsertionAdapter<RogoProduct>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row with the same primary key is replaced whole by the new one.
        return "INSERT OR REPLACE INTO `RogoProduct` (`uuid`,`productId`,`name`,`desc`,`productSerie`,`protocol`,`connectivity`,`categoryId`,`subCategoryId`,`extraInfo`,`manufacturerId`,`version`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoProduct value) {
        // Placeholders follow the INSERT's column order, uuid at 1 through updatedAt at 14; each
        // text field is bound as NULL when it is null and as text otherwise.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        if (value.getProductSerie() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductSerie());
        }
        // protocol, connectivity, categoryId and subCategoryId are bound as numbers with no null
        // branch, so these columns are never written as NULL; the mappers read them back with
        // getInt.
        stmt.bindLong(6, value.getProtocol());
        stmt.bindLong(7, value.getConnectivity());
        stmt.bindLong(8, value.getCategoryId());
        stmt.bindLong(9, value.getSubCategoryId());
        final String _tmp;
        // The converter turns extraInfo into text first, and a null result is stored as NULL in
        // column 10.
        _tmp = __converterProductExtra.objectToString(value.getExtraInfo());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // manufacturerId and version at 11 and 12 are numeric as well and always bound.
        stmt.bindLong(11, value.getManufacturerId());
        stmt.bindLong(12, value.getVersion());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdatedAt());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoProduct";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RogoProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single insert still runs in a transaction, so if it throws, endTransaction rolls it
      // back.
      __insertionAdapterOfRogoProduct.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it, so the statement is freed
    // even when the DELETE fails.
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
  public RogoProduct get(final String productId) {
    // Matches productId, not uuid; a null productId binds NULL, matches no row, and makes the
    // method return null.
    final String _sql = "SELECT * FROM RogoProduct WHERE productId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RogoProduct _result;
      // If several rows share the productId, only the first row the cursor yields is returned.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_rogoProduct(_cursor);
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
  public List<RogoProduct> getAll() {
    final String _sql = "SELECT * FROM RogoProduct";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from getCount; an empty table gives an empty list, never null.
      final List<RogoProduct> _result = new ArrayList<RogoProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoProduct _item;
        _item = __entityCursorConverter_rogoProduct(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IoTProduct get_S(final String productId) {
    // Selects every column except uuid, which is exactly the set the IoTProduct mapper looks up;
    // the full mapper would throw on this cursor because uuid is missing.
    final String _sql = "SELECT productId, name, desc, productSerie, protocol, connectivity, categoryId, subCategoryId, extraInfo, manufacturerId, version, createdAt, updatedAt FROM RogoProduct WHERE productId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final IoTProduct _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ioTProduct(_cursor);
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
  public List<IoTProduct> getAll_S() {
    // Same projection as get_S with no filter and no ORDER BY, so rows come back in whatever order
    // SQLite returns.
    final String _sql = "SELECT productId, name, desc, productSerie, protocol, connectivity, categoryId, subCategoryId, extraInfo, manufacturerId, version, createdAt, updatedAt FROM RogoProduct";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IoTProduct> _result = new ArrayList<IoTProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTProduct _item;
        _item = __entityCursorConverter_ioTProduct(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row. Columns are found by name, so a missing one throws.
  private RogoProduct __entityCursorConverter_rogoProduct(Cursor _cursor) {
    // All fourteen names must be present, and only the SELECT * queries in get and getAll provide
    // uuid.
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfProductSerie = CursorUtil.getColumnIndexOrThrow(_cursor, "productSerie");
    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
    final int _cursorIndexOfConnectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "connectivity");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryId");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
    final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final RogoProduct _entity;
    _entity = new RogoProduct();
    // A NULL text column becomes a null field instead of being read with getString.
    if (_cursor.isNull(_cursorIndexOfUuid)) {
      _entity.setUuid(null);
    } else {
      _entity.setUuid(_cursor.getString(_cursorIndexOfUuid));
    }
    if (_cursor.isNull(_cursorIndexOfProductId)) {
      _entity.setProductId(null);
    } else {
      _entity.setProductId(_cursor.getString(_cursorIndexOfProductId));
    }
    if (_cursor.isNull(_cursorIndexOfName)) {
      _entity.setName(null);
    } else {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursor.isNull(_cursorIndexOfDesc)) {
      _entity.setDesc(null);
    } else {
      _entity.setDesc(_cursor.getString(_cursorIndexOfDesc));
    }
    if (_cursor.isNull(_cursorIndexOfProductSerie)) {
      _entity.setProductSerie(null);
    } else {
      _entity.setProductSerie(_cursor.getString(_cursorIndexOfProductSerie));
    }
    // The numeric columns are read with getInt and no null check, matching how bind always writes
    // them.
    _entity.setProtocol(_cursor.getInt(_cursorIndexOfProtocol));
    _entity.setConnectivity(_cursor.getInt(_cursorIndexOfConnectivity));
    _entity.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
    _entity.setSubCategoryId(_cursor.getInt(_cursorIndexOfSubCategoryId));
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
    }
    // When the column is NULL the converter receives null, mirroring objectToString on the write
    // side.
    _entity.setExtraInfo(__converterProductExtra.stringToObject(_tmp));
    _entity.setManufacturerId(_cursor.getInt(_cursorIndexOfManufacturerId));
    _entity.setVersion(_cursor.getInt(_cursorIndexOfVersion));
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
  private IoTProduct __entityCursorConverter_ioTProduct(Cursor _cursor) {
    // Thirteen lookups with none for uuid, so an IoTProduct never carries the row's uuid.
    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
    final int _cursorIndexOfProductSerie = CursorUtil.getColumnIndexOrThrow(_cursor, "productSerie");
    final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
    final int _cursorIndexOfConnectivity = CursorUtil.getColumnIndexOrThrow(_cursor, "connectivity");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryId");
    final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
    final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final IoTProduct _entity;
    _entity = new IoTProduct();
    if (_cursor.isNull(_cursorIndexOfProductId)) {
      _entity.setProductId(null);
    } else {
      _entity.setProductId(_cursor.getString(_cursorIndexOfProductId));
    }
    if (_cursor.isNull(_cursorIndexOfName)) {
      _entity.setName(null);
    } else {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursor.isNull(_cursorIndexOfDesc)) {
      _entity.setDesc(null);
    } else {
      _entity.setDesc(_cursor.getString(_cursorIndexOfDesc));
    }
    if (_cursor.isNull(_cursorIndexOfProductSerie)) {
      _entity.setProductSerie(null);
    } else {
      _entity.setProductSerie(_cursor.getString(_cursorIndexOfProductSerie));
    }
    _entity.setProtocol(_cursor.getInt(_cursorIndexOfProtocol));
    _entity.setConnectivity(_cursor.getInt(_cursorIndexOfConnectivity));
    _entity.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
    _entity.setSubCategoryId(_cursor.getInt(_cursorIndexOfSubCategoryId));
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
    }
    // Uses the same converter instance as the full mapper, so both read paths decode extraInfo
    // identically.
    _entity.setExtraInfo(__converterProductExtra.stringToObject(_tmp));
    _entity.setManufacturerId(_cursor.getInt(_cursorIndexOfManufacturerId));
    _entity.setVersion(_cursor.getInt(_cursorIndexOfVersion));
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

  // Returns an empty list because ConverterProductExtra is created directly in this class rather
  // than handed to Room from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
