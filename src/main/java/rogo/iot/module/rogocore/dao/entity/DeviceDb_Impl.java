/*
 * Stores and loads device records in the SQLite table RogoDevice through Room, turning each
 * RogoDevice into one row of 28 columns and back again. Writes go through an insertion adapter
 * that replaces on conflict, a deletion adapter that matches on mac, and two shared statements
 * that delete by uuid or empty the table; every write runs in its own transaction that rolls back
 * if the statement throws. Reads either map whole rows to RogoDevice or take a fixed column list
 * into the lighter IoTDevice and IoTControlInfo shapes. extraInfo, elementIds, elementInfos,
 * features and productInfos are kept as text made by the converters, so the write and read paths
 * depend on the same converter formats.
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

import rogo.iot.module.rogocore.dao.converter.ConverterDeviceExtra;
import rogo.iot.module.rogocore.dao.converter.ConverterIntArrays;
import rogo.iot.module.rogocore.dao.converter.ConverterIoTElements;
import rogo.iot.module.rogocore.define.entity.IoTControlInfo;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public final class DeviceDb_Impl implements DeviceDb {
  /**
   * Database that owns the connection and the transaction state. Every method checks or uses it,
   * and the adapters and shared statements below are tied to it when the constructor runs.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement for a RogoDevice. Both insert and insertAll
   * go through it, so the 28-column binding order is kept in one place.
   */
  private final EntityInsertionAdapter<RogoDevice> __insertionAdapterOfRogoDevice;

  /**
   * Removes the row whose mac equals the given device's mac. Only delete uses it, and no other
   * field of the passed device takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<RogoDevice> __deletionAdapterOfRogoDevice;

  /**
   * Reusable delete-by-uuid statement. A caller must acquire it, bind, execute and then release it
   * so that the same compiled statement can be handed to the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  /**
   * Reusable statement that empties the table. It has no parameter, so clear only acquires,
   * executes and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Turns extraInfo into text for column 8 on write and back into an object on each full-row read.
   * This one instance serves every call made on this object.
   */
  private final ConverterDeviceExtra __converterDeviceExtra = new ConverterDeviceExtra();

  /**
   * Does the same job for elementInfos, for column 24 on write. The full-row reads and the
   * IoTDevice projections both read through it.
   */
  private final ConverterIoTElements __converterIoTElements = new ConverterIoTElements();

  /**
   * Ties the adapters and shared statements to the given database. No SQL is compiled here: each
   * statement takes its SQL from createQuery only when it is first acquired.
   */
  public DeviceDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRogoDevice = new EntityInsertionAdapter<RogoDevice>(__db) {
      @Override
      public String createQuery() {
        // The ? placeholders are numbered 1 to 28 in the order of this column list, and bind below
        // must use the same numbers. Adding a column means extending the list, the VALUES count
        // and bind together. OR REPLACE means that a row colliding on a key or unique column is
        // replaced instead of raising an error, so re-inserting a known device overwrites the
        // stored row.
        return "INSERT OR REPLACE INTO `RogoDevice` (`link`,`linkId`,`nwkAddr`,`srcAddr`,`protocolCtl`,`endpoint`,`partnerId`,`extraInfo`,`mac`,`uuid`,`rootUuid`,`fav`,`cdev`,`label`,`desc`,`productId`,`groupId`,`groupVid`,`firmCode`,`firmVer`,`userId`,`locationId`,`elementIds`,`elementInfos`,`features`,`productInfos`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoDevice value) {
        // link, srcAddr, protocolCtl, cdev and firmCode are bound with bindLong straight from
        // their getters, with no null branch.
        stmt.bindLong(1, value.getLink());
        // Each nullable String follows this shape: SQL NULL when the getter returns null, because
        // bindString does not accept null, and the text otherwise.
        if (value.getLinkId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkId());
        }
        if (value.getNwkAddr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNwkAddr());
        }
        stmt.bindLong(4, value.getSrcAddr());
        stmt.bindLong(5, value.getProtocolCtl());
        if (value.getEndpoint() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndpoint());
        }
        if (value.getPartnerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPartnerId());
        }
        final String _tmp;
        // extraInfo has no SQL type of its own, so the converter turns it into text. If the
        // converter yields null, column 8 gets NULL, and the read paths later hand that NULL back
        // to the same converter.
        _tmp = __converterDeviceExtra.objectToString(value.getExtraInfo());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getMac() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMac());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUuid());
        }
        if (value.getRootUuid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRootUuid());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so fav is stored as 1 for true and 0 for false. The reads
        // treat any non-zero value as true.
        _tmp_1 = value.isFav() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.getCdev());
        if (value.getLabel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLabel());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDesc());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupId());
        }
        if (value.getGroupVid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGroupVid());
        }
        stmt.bindLong(19, value.getFirmCode());
        if (value.getFirmVer() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFirmVer());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLocationId());
        }
        final String _tmp_2;
        // elementIds, features and productInfos all go through the same static text conversion and
        // land in columns 23, 25 and 26. The read side applies stringToIntArrays to those columns,
        // so both directions must agree on the text format.
        _tmp_2 = ConverterIntArrays.intArraysToString(value.getElementIds());
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        final String _tmp_3;
        // elementInfos goes through the instance converter held in the field, not the static one.
        // Its text is stored in column 24.
        _tmp_3 = __converterIoTElements.objectToString(value.getElementInfos());
        if (_tmp_3 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ConverterIntArrays.intArraysToString(value.getFeatures());
        if (_tmp_4 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ConverterIntArrays.intArraysToString(value.getProductInfos());
        if (_tmp_5 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_5);
        }
        // createdAt and updatedAt are stored as the text the entity holds. Nothing here parses
        // them, checks them or orders by them.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUpdatedAt());
        }
      }
    };
    // handle binds one device and runs this DELETE, so the row that gets removed is chosen only by
    // the device's mac.
    this.__deletionAdapterOfRogoDevice = new EntityDeletionOrUpdateAdapter<RogoDevice>(__db) {
      @Override
      public String createQuery() {
        // A device whose mac is null binds NULL. Because mac = NULL is never true in SQL, that
        // delete removes nothing.
        return "DELETE FROM `RogoDevice` WHERE `mac` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RogoDevice value) {
        if (value.getMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMac());
        }
      }
    };
    // Deletes by uuid rather than by mac. For a null uuid the comparison matches no row, so
    // nothing is removed.
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM RogoDevice WHERE uuid = ?";
            }
        };
    // Has no WHERE clause, so it removes every row in one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM RogoDevice";
            }
        };
  }

  /**
   * Writes one device with INSERT OR REPLACE inside its own transaction. If binding or the insert
   * throws, setTransactionSuccessful is never reached, so endTransaction in the finally block
   * rolls the change back.
   */
  @Override
  public void insert(final RogoDevice rogoDevice) {
    // Room check that throws if this blocking call is made from within the coroutine context of a
    // suspending transaction. It runs before any work starts, so a rejected call changes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRogoDevice.insert(rogoDevice);
      // Marks the work to be kept. Only after this line does endTransaction commit instead of
      // rolling back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is closed on success and on failure alike. Without it
      // the connection would stay inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Inserts every device of the collection in one transaction, so the batch is all or nothing. For
   * example, if the third of three devices makes the insert throw, the first two are rolled back
   * too. An empty collection runs an empty transaction and changes nothing.
   */
  @Override
  public void insertAll(final Collection<RogoDevice> rogoDevices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter walks the collection and rebinds one compiled statement for each device.
      // Because of OR REPLACE, a later device in the same batch that collides with an earlier one
      // replaces it.
      __insertionAdapterOfRogoDevice.insert(rogoDevices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching the device's mac, in its own transaction. The passed device's other
   * fields are ignored, so a device with only mac set is enough to delete a row.
   */
  @Override
  public void delete(final RogoDevice rogoDevice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but this method discards it, so a caller cannot
      // tell whether a row existed.
      __deletionAdapterOfRogoDevice.handle(rogoDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the rows whose uuid equals deviceUuid. The shared statement is acquired and bound
   * before the transaction begins, and it is released in finally after the transaction ends, so it
   * goes back for reuse even when the delete throws.
   */
  @Override
  public void deleteId(final String deviceUuid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free and a newly compiled one
    // when another caller holds it, so a concurrent call does not share the bindings made here.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    // Parameter indexes start at 1. A null id is bound as SQL NULL, which the uuid = ? test never
    // matches.
    if (deviceUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceUuid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of deleted rows, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Every acquire needs this release. Without it the cached statement stays marked busy, and
      // each later call would compile a fresh statement.
      __preparedStmtOfDeleteId.release(_stmt);
    }
  }

  /**
   * Deletes every device row in one transaction. It uses the same acquire, execute and release
   * order as deleteId, without a parameter to bind.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Runs inside the transaction, so a failure here leaves the table as it was once
      // endTransaction rolls back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Returns the first row whose mac equals the argument as a full RogoDevice, or null if none
   * matches. There is no ORDER BY, so if several rows share a mac, SQLite decides which one comes
   * first. The cursor and the pooled query are freed in finally whether the mapping succeeds or
   * throws.
   */
  @Override
  public RogoDevice getByMac(final String mac) {
    final String _sql = "SELECT * FROM RogoDevice WHERE mac == ?";
    // Takes a query object from Room's pool, sized for one argument. The release at the end
    // returns it to the pool, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac binds SQL NULL. Since mac == NULL is never true, the method then returns null.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    // With maybeCopy set to false the cursor is not copied into memory first, and there is no
    // cancellation signal. The query runs here, after the argument is bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * returns columns in the table's own order, so each index is looked up by name
      // instead of assumed. getColumnIndexOrThrow throws if the table lacks a column the entity
      // expects, before any row is read.
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
      final int _cursorIndexOfNwkAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "nwkAddr");
      final int _cursorIndexOfSrcAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "srcAddr");
      final int _cursorIndexOfProtocolCtl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocolCtl");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endpoint");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRootUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUuid");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfCdev = CursorUtil.getColumnIndexOrThrow(_cursor, "cdev");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupVid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupVid");
      final int _cursorIndexOfFirmCode = CursorUtil.getColumnIndexOrThrow(_cursor, "firmCode");
      final int _cursorIndexOfFirmVer = CursorUtil.getColumnIndexOrThrow(_cursor, "firmVer");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfElementIds = CursorUtil.getColumnIndexOrThrow(_cursor, "elementIds");
      final int _cursorIndexOfElementInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "elementInfos");
      final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
      final int _cursorIndexOfProductInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "productInfos");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final RogoDevice _result;
      // Only the first row is mapped. moveToFirst is false on an empty result, which leads to the
      // null return below.
      if(_cursor.moveToFirst()) {
        _result = new RogoDevice();
        // Integer columns are read without a null check. The String columns test isNull first, so
        // a stored NULL comes back as a Java null and not as text.
        _result.setLink(_cursor.getInt(_cursorIndexOfLink));
        if (_cursor.isNull(_cursorIndexOfLinkId)) {
          _result.setLinkId(null);
        } else {
          _result.setLinkId(_cursor.getString(_cursorIndexOfLinkId));
        }
        if (_cursor.isNull(_cursorIndexOfNwkAddr)) {
          _result.setNwkAddr(null);
        } else {
          _result.setNwkAddr(_cursor.getString(_cursorIndexOfNwkAddr));
        }
        _result.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _result.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        if (_cursor.isNull(_cursorIndexOfEndpoint)) {
          _result.setEndpoint(null);
        } else {
          _result.setEndpoint(_cursor.getString(_cursorIndexOfEndpoint));
        }
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _result.setPartnerId(null);
        } else {
          _result.setPartnerId(_cursor.getString(_cursorIndexOfPartnerId));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        // The stored text, or null for SQL NULL, goes back through the same converter that wrote
        // it, so the object set here depends on that converter's format.
        _result.setExtraInfo(__converterDeviceExtra.stringToObject(_tmp));
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _result.setMac(null);
        } else {
          _result.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _result.setRootUuid(null);
        } else {
          _result.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFav);
        // Any non-zero value counts as true: a stored 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        _result.setFav(_tmp_1 != 0);
        _result.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.setLabel(null);
        } else {
          _result.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.setDesc(null);
        } else {
          _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.setProductId(null);
        } else {
          _result.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.setGroupId(null);
        } else {
          _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupVid)) {
          _result.setGroupVid(null);
        } else {
          _result.setGroupVid(_cursor.getString(_cursorIndexOfGroupVid));
        }
        _result.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _result.setFirmVer(null);
        } else {
          _result.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _result.setLocationId(null);
        } else {
          _result.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfElementIds);
        }
        // Mirrors the write side. The text of the elementIds column goes back through the static
        // converter, and features and productInfos below take the same path.
        _result.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        _result.setElementInfos(__converterIoTElements.stringToObject(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _result.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _result.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_5));
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.setCreatedAt(null);
        } else {
          _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        }
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _result.setUpdatedAt(null);
        } else {
          _result.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        }
      } else {
        // With no matching row the caller gets null, not an empty RogoDevice.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping throws, so neither the
      // cursor nor the pooled query object is left held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same full-row mapping as getByMac but keys on uuid. It returns the first matching row
   * or null, and a null uuid matches nothing.
   */
  @Override
  public RogoDevice getByUuid(final String uuid) {
    // The == here compares just as = does in SQLite, so a NULL argument still matches no row.
    final String _sql = "SELECT * FROM RogoDevice WHERE uuid == ?";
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
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
      final int _cursorIndexOfNwkAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "nwkAddr");
      final int _cursorIndexOfSrcAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "srcAddr");
      final int _cursorIndexOfProtocolCtl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocolCtl");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endpoint");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRootUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUuid");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfCdev = CursorUtil.getColumnIndexOrThrow(_cursor, "cdev");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupVid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupVid");
      final int _cursorIndexOfFirmCode = CursorUtil.getColumnIndexOrThrow(_cursor, "firmCode");
      final int _cursorIndexOfFirmVer = CursorUtil.getColumnIndexOrThrow(_cursor, "firmVer");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfElementIds = CursorUtil.getColumnIndexOrThrow(_cursor, "elementIds");
      final int _cursorIndexOfElementInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "elementInfos");
      final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
      final int _cursorIndexOfProductInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "productInfos");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final RogoDevice _result;
      // On a match, all 28 columns are copied into a new RogoDevice, applying the insertion
      // adapter's null and converter rules in reverse.
      if(_cursor.moveToFirst()) {
        _result = new RogoDevice();
        _result.setLink(_cursor.getInt(_cursorIndexOfLink));
        if (_cursor.isNull(_cursorIndexOfLinkId)) {
          _result.setLinkId(null);
        } else {
          _result.setLinkId(_cursor.getString(_cursorIndexOfLinkId));
        }
        if (_cursor.isNull(_cursorIndexOfNwkAddr)) {
          _result.setNwkAddr(null);
        } else {
          _result.setNwkAddr(_cursor.getString(_cursorIndexOfNwkAddr));
        }
        _result.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _result.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        if (_cursor.isNull(_cursorIndexOfEndpoint)) {
          _result.setEndpoint(null);
        } else {
          _result.setEndpoint(_cursor.getString(_cursorIndexOfEndpoint));
        }
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _result.setPartnerId(null);
        } else {
          _result.setPartnerId(_cursor.getString(_cursorIndexOfPartnerId));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        // extraInfo is decoded here too. If the converter throws, the exception leaves the method
        // and finally still closes the cursor.
        _result.setExtraInfo(__converterDeviceExtra.stringToObject(_tmp));
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _result.setMac(null);
        } else {
          _result.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _result.setRootUuid(null);
        } else {
          _result.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFav);
        // fav uses the same non-zero test as getByMac.
        _result.setFav(_tmp_1 != 0);
        _result.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.setLabel(null);
        } else {
          _result.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.setDesc(null);
        } else {
          _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.setProductId(null);
        } else {
          _result.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.setGroupId(null);
        } else {
          _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupVid)) {
          _result.setGroupVid(null);
        } else {
          _result.setGroupVid(_cursor.getString(_cursorIndexOfGroupVid));
        }
        _result.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _result.setFirmVer(null);
        } else {
          _result.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _result.setLocationId(null);
        } else {
          _result.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfElementIds);
        }
        // The three int-array columns come back through the static converter in the same way as in
        // getByMac.
        _result.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        _result.setElementInfos(__converterIoTElements.stringToObject(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _result.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _result.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_5));
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.setCreatedAt(null);
        } else {
          _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        }
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _result.setUpdatedAt(null);
        } else {
          _result.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        }
      } else {
        // No row for this uuid gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one device by uuid but returns the lighter IoTDevice, built only from the columns
   * named in its SELECT. link, endpoint, extraInfo, desc and the timestamps are never fetched. It
   * returns null when no row matches or the uuid is null.
   */
  @Override
  public IoTDevice getByUuid_S(final String uuid) {
    // The order of this column list is what the fixed indexes below depend on. Inserting or moving
    // a name here shifts every position after it.
    final String _sql = "SELECT uuid,rootUuid, mac,label,fav,cdev, elementInfos,srcAddr, groupId, productId,features,elementIds,productInfos,firmCode, firmVer, locationId, userId FROM RogoDevice WHERE uuid == ?";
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
      // Positions are 0-based in the SELECT list above, so uuid is 0 and firmCode, the fourteenth
      // name, is 13. They can be fixed numbers because an explicit column list, unlike SELECT *,
      // has a known order.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfMac = 2;
      final int _cursorIndexOfLabel = 3;
      final int _cursorIndexOfFav = 4;
      final int _cursorIndexOfCdev = 5;
      final int _cursorIndexOfElementInfos = 6;
      // groupId is the ninth name in the list, which makes its position 8.
      final int _cursorIndexOfGroupId = 8;
      final int _cursorIndexOfProductId = 9;
      final int _cursorIndexOfFeatures = 10;
      final int _cursorIndexOfElementIds = 11;
      final int _cursorIndexOfProductInfos = 12;
      final int _cursorIndexOfFirmCode = 13;
      final int _cursorIndexOfFirmVer = 14;
      final int _cursorIndexOfLocationId = 15;
      final int _cursorIndexOfUserId = 16;
      final IoTDevice _result;
      if(_cursor.moveToFirst()) {
        // The new IoTDevice is filled only from the positions that have an index above. Any field
        // without one keeps whatever IoTDevice sets by default.
        _result = new IoTDevice();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _result.setRootUuid(null);
        } else {
          _result.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _result.setMac(null);
        } else {
          _result.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.setLabel(null);
        } else {
          _result.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        // fav uses the same non-zero test as the full-row reads, so 0 is false and any other value
        // is true.
        _result.setFav(_tmp != 0);
        _result.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        // elementInfos goes through the instance converter, while features, elementIds and
        // productInfos go through the static one, matching how the insertion adapter wrote them.
        _result.setElementInfos(__converterIoTElements.stringToObject(_tmp_1));
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.setGroupId(null);
        } else {
          _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.setProductId(null);
        } else {
          _result.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _result.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementIds);
        }
        _result.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _result.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_4));
        // firmCode is an integer column read without a null check, like fav and cdev.
        _result.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _result.setFirmVer(null);
        } else {
          _result.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _result.setLocationId(null);
        } else {
          _result.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.setUserId(null);
        } else {
          _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
      } else {
        // No row for this uuid gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the six columns uuid, rootUuid, srcAddr, protocolCtl, elementIds and productInfos for
   * one uuid into an IoTControlInfo, or null when no row matches. Only the static int-array
   * conversion is needed, and no converter instance.
   */
  @Override
  public IoTControlInfo getControlInfo(final String uuid) {
    // Unlike the IoTDevice queries this one reads protocolCtl. Its six names set the positions
    // used below.
    final String _sql = "SELECT uuid,rootUuid, srcAddr,protocolCtl, elementIds,productInfos FROM RogoDevice WHERE uuid == ?";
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
      // Fixed 0-based positions 0 to 5 in the order of the SELECT list. Any change to that list
      // needs these numbers changed with it.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfSrcAddr = 2;
      final int _cursorIndexOfProtocolCtl = 3;
      final int _cursorIndexOfElementIds = 4;
      final int _cursorIndexOfProductInfos = 5;
      final IoTControlInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new IoTControlInfo();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _result.setRootUuid(null);
        } else {
          _result.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        // srcAddr and protocolCtl are integers read straight from the cursor, with no null check.
        _result.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _result.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfElementIds);
        }
        // Both list columns pass through stringToIntArrays. A NULL column passes null to it, and
        // what comes back for null is decided by the converter.
        _result.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _result.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_1));
      } else {
        // No row for this uuid gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns control info for every row of the table, one IoTControlInfo per row in the cursor's
   * order. An empty table gives an empty list, never null.
   */
  @Override
  public List<IoTControlInfo> getAllControlInfo() {
    final String _sql = "SELECT uuid,rootUuid, srcAddr,protocolCtl ,elementIds,productInfos FROM RogoDevice";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfSrcAddr = 2;
      final int _cursorIndexOfProtocolCtl = 3;
      final int _cursorIndexOfElementIds = 4;
      final int _cursorIndexOfProductInfos = 5;
      // The list is sized from the row count up front. getCount makes the cursor count the rows
      // before the loop walks them.
      final List<IoTControlInfo> _result = new ArrayList<IoTControlInfo>(_cursor.getCount());
      // A new cursor sits before the first row, so moveToNext both advances to each row and ends
      // the loop when it returns false. With 3 rows the body runs 3 times.
      while(_cursor.moveToNext()) {
        final IoTControlInfo _item;
        _item = new IoTControlInfo();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        _item.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _item.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_1));
        // Each row gets its own IoTControlInfo, so the items share no state.
        _result.add(_item);
      }
      // Returned even when empty, so callers can iterate it without a null check.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same projection and mapping as getAllControlInfo, limited to rows whose locationId
   * equals the argument. A null locationId matches no row and gives an empty list, not the rows
   * whose location is NULL.
   */
  @Override
  public List<IoTControlInfo> getLocationControlList_S(final String locationId) {
    final String _sql = "SELECT uuid,rootUuid, srcAddr, protocolCtl, elementIds,productInfos FROM RogoDevice WHERE locationId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // locationId == NULL is never true in SQL, so binding null here empties the result.
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfSrcAddr = 2;
      final int _cursorIndexOfProtocolCtl = 3;
      final int _cursorIndexOfElementIds = 4;
      final int _cursorIndexOfProductInfos = 5;
      // Presized from the match count, which can be 0, giving an empty list.
      final List<IoTControlInfo> _result = new ArrayList<IoTControlInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTControlInfo _item;
        _item = new IoTControlInfo();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        _item.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _item.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Control info for the rows whose groupId equals the argument. As in the location variant, null
   * matches nothing, so devices with no group cannot be fetched through this method.
   */
  @Override
  public List<IoTControlInfo> getGroupControlList_S(final String groupId) {
    final String _sql = "SELECT uuid,rootUuid, srcAddr, protocolCtl, elementIds,productInfos FROM RogoDevice WHERE groupId == ?";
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
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfSrcAddr = 2;
      final int _cursorIndexOfProtocolCtl = 3;
      final int _cursorIndexOfElementIds = 4;
      final int _cursorIndexOfProductInfos = 5;
      // The capacity follows the number of rows in the group, so a group with no devices returns
      // an empty list.
      final List<IoTControlInfo> _result = new ArrayList<IoTControlInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTControlInfo _item;
        _item = new IoTControlInfo();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        _item.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _item.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        // productInfos is decoded last, and then the item is added in cursor order.
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row as a full RogoDevice with the same column mapping as getByMac, but walks all
   * rows into a list. An empty table yields an empty list.
   */
  @Override
  public List<RogoDevice> getAll() {
    final String _sql = "SELECT * FROM RogoDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, and reused for every row.
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
      final int _cursorIndexOfNwkAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "nwkAddr");
      final int _cursorIndexOfSrcAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "srcAddr");
      final int _cursorIndexOfProtocolCtl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocolCtl");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endpoint");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRootUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUuid");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfCdev = CursorUtil.getColumnIndexOrThrow(_cursor, "cdev");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupVid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupVid");
      final int _cursorIndexOfFirmCode = CursorUtil.getColumnIndexOrThrow(_cursor, "firmCode");
      final int _cursorIndexOfFirmVer = CursorUtil.getColumnIndexOrThrow(_cursor, "firmVer");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfElementIds = CursorUtil.getColumnIndexOrThrow(_cursor, "elementIds");
      final int _cursorIndexOfElementInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "elementInfos");
      final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
      final int _cursorIndexOfProductInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "productInfos");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Sized from the row count so the list does not grow while rows are added.
      final List<RogoDevice> _result = new ArrayList<RogoDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoDevice _item;
        _item = new RogoDevice();
        _item.setLink(_cursor.getInt(_cursorIndexOfLink));
        if (_cursor.isNull(_cursorIndexOfLinkId)) {
          _item.setLinkId(null);
        } else {
          _item.setLinkId(_cursor.getString(_cursorIndexOfLinkId));
        }
        if (_cursor.isNull(_cursorIndexOfNwkAddr)) {
          _item.setNwkAddr(null);
        } else {
          _item.setNwkAddr(_cursor.getString(_cursorIndexOfNwkAddr));
        }
        _item.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _item.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        if (_cursor.isNull(_cursorIndexOfEndpoint)) {
          _item.setEndpoint(null);
        } else {
          _item.setEndpoint(_cursor.getString(_cursorIndexOfEndpoint));
        }
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _item.setPartnerId(null);
        } else {
          _item.setPartnerId(_cursor.getString(_cursorIndexOfPartnerId));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        // extraInfo is decoded for each row. If the converter throws on one row, the exception
        // escapes, the partly built list is lost, and finally still closes the cursor.
        _item.setExtraInfo(__converterDeviceExtra.stringToObject(_tmp));
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.setMac(null);
        } else {
          _item.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFav);
        // fav is read with the non-zero test, so only a stored 0 gives false.
        _item.setFav(_tmp_1 != 0);
        _item.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.setLabel(null);
        } else {
          _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item.setDesc(null);
        } else {
          _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.setProductId(null);
        } else {
          _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.setGroupId(null);
        } else {
          _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupVid)) {
          _item.setGroupVid(null);
        } else {
          _item.setGroupVid(_cursor.getString(_cursorIndexOfGroupVid));
        }
        _item.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _item.setFirmVer(null);
        } else {
          _item.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _item.setLocationId(null);
        } else {
          _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        _item.setElementInfos(__converterIoTElements.stringToObject(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _item.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_5));
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.setCreatedAt(null);
        } else {
          _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        }
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _item.setUpdatedAt(null);
        } else {
          _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        }
        _result.add(_item);
      }
      // The list holds one RogoDevice per row, in the cursor's order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * IoTDevice view of every row, using the same column list and positions as getByUuid_S but with
   * no WHERE clause. An empty table returns an empty list.
   */
  @Override
  public List<IoTDevice> getAll_S() {
    // This list has the same order as in getByUuid_S, so the fixed positions below hold only while
    // that order is kept.
    final String _sql = "SELECT uuid,rootUuid, mac,label,fav,cdev, elementInfos, srcAddr, groupId, productId,features,elementIds,productInfos,firmCode, firmVer, locationId, userId FROM RogoDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same 0-based positions as in the single-row variant: uuid 0, and on through userId 16,
      // the seventeenth name.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfMac = 2;
      final int _cursorIndexOfLabel = 3;
      final int _cursorIndexOfFav = 4;
      final int _cursorIndexOfCdev = 5;
      final int _cursorIndexOfElementInfos = 6;
      final int _cursorIndexOfGroupId = 8;
      final int _cursorIndexOfProductId = 9;
      final int _cursorIndexOfFeatures = 10;
      final int _cursorIndexOfElementIds = 11;
      final int _cursorIndexOfProductInfos = 12;
      final int _cursorIndexOfFirmCode = 13;
      final int _cursorIndexOfFirmVer = 14;
      final int _cursorIndexOfLocationId = 15;
      final int _cursorIndexOfUserId = 16;
      // Sized from the total row count before the loop starts.
      final List<IoTDevice> _result = new ArrayList<IoTDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTDevice _item;
        _item = new IoTDevice();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.setMac(null);
        } else {
          _item.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.setLabel(null);
        } else {
          _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmp != 0);
        _item.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        // elementInfos is decoded through the instance converter for each row.
        _item.setElementInfos(__converterIoTElements.stringToObject(_tmp_1));
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.setGroupId(null);
        } else {
          _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.setProductId(null);
        } else {
          _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _item.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_4));
        // firmCode is read as a plain integer, with no null check.
        _item.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _item.setFirmVer(null);
        } else {
          _item.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _item.setLocationId(null);
        } else {
          _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        _result.add(_item);
      }
      // Returns an empty list rather than null when the table has no rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * IoTDevice view of the rows whose groupId equals the argument. A null groupId matches no row,
   * so the result is empty, not the list of ungrouped devices.
   */
  @Override
  public List<IoTDevice> getGroupDevices_S(final String groupId) {
    final String _sql = "SELECT uuid,rootUuid, mac,label,fav,cdev, elementInfos,srcAddr, groupId, productId,features,elementIds,productInfos,firmCode, firmVer, locationId, userId FROM RogoDevice WHERE groupId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here yields no rows, because groupId == NULL is never true.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfMac = 2;
      final int _cursorIndexOfLabel = 3;
      final int _cursorIndexOfFav = 4;
      final int _cursorIndexOfCdev = 5;
      final int _cursorIndexOfElementInfos = 6;
      // groupId is read back from position 8 even though the WHERE clause has already fixed its
      // value.
      final int _cursorIndexOfGroupId = 8;
      final int _cursorIndexOfProductId = 9;
      final int _cursorIndexOfFeatures = 10;
      final int _cursorIndexOfElementIds = 11;
      final int _cursorIndexOfProductInfos = 12;
      final int _cursorIndexOfFirmCode = 13;
      final int _cursorIndexOfFirmVer = 14;
      final int _cursorIndexOfLocationId = 15;
      final int _cursorIndexOfUserId = 16;
      final List<IoTDevice> _result = new ArrayList<IoTDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTDevice _item;
        _item = new IoTDevice();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.setMac(null);
        } else {
          _item.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.setLabel(null);
        } else {
          _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmp != 0);
        _item.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        _item.setElementInfos(__converterIoTElements.stringToObject(_tmp_1));
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.setGroupId(null);
        } else {
          _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.setProductId(null);
        } else {
          _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _item.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_4));
        _item.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _item.setFirmVer(null);
        } else {
          _item.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _item.setLocationId(null);
        } else {
          _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        // Items are appended in cursor order. No ORDER BY is given, so that order is up to SQLite.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * IoTDevice view of the rows whose locationId equals the argument. A null locationId gives an
   * empty list.
   */
  @Override
  public List<IoTDevice> getLocationDevices_S(final String locationId) {
    final String _sql = "SELECT uuid,rootUuid, mac,label,fav,cdev, elementInfos,srcAddr, groupId, productId,features,elementIds,productInfos,firmCode, firmVer, locationId, userId FROM RogoDevice WHERE locationId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null location binds NULL, which matches no row.
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfRootUuid = 1;
      final int _cursorIndexOfMac = 2;
      final int _cursorIndexOfLabel = 3;
      final int _cursorIndexOfFav = 4;
      final int _cursorIndexOfCdev = 5;
      final int _cursorIndexOfElementInfos = 6;
      // Same fixed positions as the other IoTDevice queries, because the column list is the same.
      final int _cursorIndexOfGroupId = 8;
      final int _cursorIndexOfProductId = 9;
      final int _cursorIndexOfFeatures = 10;
      final int _cursorIndexOfElementIds = 11;
      final int _cursorIndexOfProductInfos = 12;
      final int _cursorIndexOfFirmCode = 13;
      final int _cursorIndexOfFirmVer = 14;
      final int _cursorIndexOfLocationId = 15;
      final int _cursorIndexOfUserId = 16;
      final List<IoTDevice> _result = new ArrayList<IoTDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IoTDevice _item;
        _item = new IoTDevice();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.setMac(null);
        } else {
          _item.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.setLabel(null);
        } else {
          _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmp != 0);
        _item.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        _item.setElementInfos(__converterIoTElements.stringToObject(_tmp_1));
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.setGroupId(null);
        } else {
          _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.setProductId(null);
        } else {
          _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _item.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_4));
        _item.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _item.setFirmVer(null);
        } else {
          _item.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _item.setLocationId(null);
        } else {
          _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        // Each matching row adds one IoTDevice.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Full RogoDevice rows whose rootUuid equals hubUuid, in the cursor's order. Rows are chosen by
   * rootUuid alone, so the row whose uuid is hubUuid appears only if its own rootUuid is hubUuid
   * too. A null hubUuid gives an empty list.
   */
  @Override
  public List<RogoDevice> getDevicesOfHub(final String hubUuid) {
    final String _sql = "SELECT * FROM RogoDevice WHERE rootUuid == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // rootUuid == NULL is never true, so null yields no rows.
    if (hubUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hubUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolved by name, as in getAll, since SELECT * follows the table's column order.
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
      final int _cursorIndexOfNwkAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "nwkAddr");
      final int _cursorIndexOfSrcAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "srcAddr");
      final int _cursorIndexOfProtocolCtl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocolCtl");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endpoint");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRootUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUuid");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfCdev = CursorUtil.getColumnIndexOrThrow(_cursor, "cdev");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupVid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupVid");
      final int _cursorIndexOfFirmCode = CursorUtil.getColumnIndexOrThrow(_cursor, "firmCode");
      final int _cursorIndexOfFirmVer = CursorUtil.getColumnIndexOrThrow(_cursor, "firmVer");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfElementIds = CursorUtil.getColumnIndexOrThrow(_cursor, "elementIds");
      final int _cursorIndexOfElementInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "elementInfos");
      final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
      final int _cursorIndexOfProductInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "productInfos");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Sized from the number of rows that match the hub.
      final List<RogoDevice> _result = new ArrayList<RogoDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RogoDevice _item;
        _item = new RogoDevice();
        _item.setLink(_cursor.getInt(_cursorIndexOfLink));
        if (_cursor.isNull(_cursorIndexOfLinkId)) {
          _item.setLinkId(null);
        } else {
          _item.setLinkId(_cursor.getString(_cursorIndexOfLinkId));
        }
        if (_cursor.isNull(_cursorIndexOfNwkAddr)) {
          _item.setNwkAddr(null);
        } else {
          _item.setNwkAddr(_cursor.getString(_cursorIndexOfNwkAddr));
        }
        _item.setSrcAddr(_cursor.getInt(_cursorIndexOfSrcAddr));
        _item.setProtocolCtl(_cursor.getInt(_cursorIndexOfProtocolCtl));
        if (_cursor.isNull(_cursorIndexOfEndpoint)) {
          _item.setEndpoint(null);
        } else {
          _item.setEndpoint(_cursor.getString(_cursorIndexOfEndpoint));
        }
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _item.setPartnerId(null);
        } else {
          _item.setPartnerId(_cursor.getString(_cursorIndexOfPartnerId));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _item.setExtraInfo(__converterDeviceExtra.stringToObject(_tmp));
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item.setMac(null);
        } else {
          _item.setMac(_cursor.getString(_cursorIndexOfMac));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        // rootUuid is read back even though every returned row has the value that was asked for.
        if (_cursor.isNull(_cursorIndexOfRootUuid)) {
          _item.setRootUuid(null);
        } else {
          _item.setRootUuid(_cursor.getString(_cursorIndexOfRootUuid));
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFav);
        _item.setFav(_tmp_1 != 0);
        _item.setCdev(_cursor.getInt(_cursorIndexOfCdev));
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.setLabel(null);
        } else {
          _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item.setDesc(null);
        } else {
          _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.setProductId(null);
        } else {
          _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.setGroupId(null);
        } else {
          _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        }
        if (_cursor.isNull(_cursorIndexOfGroupVid)) {
          _item.setGroupVid(null);
        } else {
          _item.setGroupVid(_cursor.getString(_cursorIndexOfGroupVid));
        }
        _item.setFirmCode(_cursor.getInt(_cursorIndexOfFirmCode));
        if (_cursor.isNull(_cursorIndexOfFirmVer)) {
          _item.setFirmVer(null);
        } else {
          _item.setFirmVer(_cursor.getString(_cursorIndexOfFirmVer));
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.setUserId(null);
        } else {
          _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        }
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _item.setLocationId(null);
        } else {
          _item.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfElementIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfElementIds);
        }
        _item.setElementIds(ConverterIntArrays.stringToIntArrays(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfElementInfos)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfElementInfos);
        }
        _item.setElementInfos(__converterIoTElements.stringToObject(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFeatures);
        }
        _item.setFeatures(ConverterIntArrays.stringToIntArrays(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfProductInfos)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfProductInfos);
        }
        _item.setProductInfos(ConverterIntArrays.stringToIntArrays(_tmp_5));
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.setCreatedAt(null);
        } else {
          _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        }
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _item.setUpdatedAt(null);
        } else {
          _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        }
        // The full row, converted fields included, is added in cursor order.
        _result.add(_item);
      }
      // An empty list when no row has this rootUuid.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room calls this for type converters that must be handed in when the database is built. It
   * returns an empty list, and every converter this class uses is either created by its own fields
   * or called as a static method, so none has to be supplied.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
