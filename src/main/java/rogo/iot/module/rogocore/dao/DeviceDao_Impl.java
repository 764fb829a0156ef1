/*
 * Builds, checks and clears the single-table RogoDevice database at schema version 1 through
 * Room's open-helper classes. createOpenHelper wraps a delegate whose hooks Room calls:
 * createAllTables when the file is new, onValidateSchema after migrations, dropAllTables on the
 * destructive fallback, and onOpen on every open. The invalidation tracker is told the one table
 * name. deviceDb lazily builds the one DeviceDb_Impl that shares this database instance. The
 * CREATE statement, the validation columns and the identity hash must change together whenever the
 * entity changes.
 */
package rogo.iot.module.rogocore.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rogo.iot.module.rogocore.dao.entity.DeviceDb;
import rogo.iot.module.rogocore.dao.entity.DeviceDb_Impl;

/**
 * Room implementation of DeviceDao at schema version 1.
 * The primary key is mac, matching the mac-keyed delete in DeviceDb_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl extends DeviceDao {
  // Built on the first deviceDb call; volatile so a thread that skips the lock still sees a fully
  // constructed object.
  private volatile DeviceDb _deviceDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in DeviceDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the database file is first created; onCreate below then forwards to the
      // builder callbacks.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Backticks quote every name since `desc` is an SQL keyword. mac is the only TEXT column
        // declared NOT NULL and is the primary key, so no two rows share a mac and none lacks one.
        // This list must match onValidateSchema entry for entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoDevice` (`link` INTEGER NOT NULL, `linkId` TEXT, `nwkAddr` TEXT, `srcAddr` INTEGER NOT NULL, `protocolCtl` INTEGER NOT NULL, `endpoint` TEXT, `partnerId` TEXT, `extraInfo` TEXT, `mac` TEXT NOT NULL, `uuid` TEXT, `rootUuid` TEXT, `fav` INTEGER NOT NULL, `cdev` INTEGER NOT NULL, `label` TEXT, `desc` TEXT, `productId` TEXT, `groupId` TEXT, `groupVid` TEXT, `firmCode` INTEGER NOT NULL, `firmVer` TEXT, `userId` TEXT, `locationId` TEXT, `elementIds` TEXT, `elementInfos` TEXT, `features` TEXT, `productInfos` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`mac`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table is where the open helper looks for the schema identity; it
        // must hold the same string as the first hash argument to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48771e958c57e9d2f10fad65609c7051')");
      }

      // Runs only on the destructive fallback path; after the drop, builder callbacks get
      // onDestructiveMigration and the table is then recreated empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RogoDevice`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Builder callbacks run after createAllTables, so they can already write to the new table.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open; mDatabase is set and change tracking is started before the builder
      // callbacks, so those callbacks see a usable database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's full-text sync triggers before migrations; this schema has no full-text
      // tables, so normally nothing is dropped.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // A false result makes Room refuse to open, reporting the Expected and Found text built
      // below.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // One entry per column, 28 in all: name, type affinity, not-null flag, primary-key
        // position (0 for none) and no default. For example mac is TEXT, not null, position 1;
        // label is TEXT, nullable, position 0.
        final HashMap<String, TableInfo.Column> _columnsRogoDevice = new HashMap<String, TableInfo.Column>(28);
        _columnsRogoDevice.put("link", new TableInfo.Column("link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("nwkAddr", new TableInfo.Column("nwkAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("srcAddr", new TableInfo.Column("srcAddr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("protocolCtl", new TableInfo.Column("protocolCtl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("partnerId", new TableInfo.Column("partnerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("rootUuid", new TableInfo.Column("rootUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("cdev", new TableInfo.Column("cdev", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("groupVid", new TableInfo.Column("groupVid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("firmCode", new TableInfo.Column("firmCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("firmVer", new TableInfo.Column("firmVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("elementIds", new TableInfo.Column("elementIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("elementInfos", new TableInfo.Column("elementInfos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("features", new TableInfo.Column("features", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("productInfos", new TableInfo.Column("productInfos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDevice.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoDevice = new TableInfo("RogoDevice", _columnsRogoDevice, _foreignKeysRogoDevice, _indicesRogoDevice);
        // Reads the actual columns, foreign keys and indices from the open file.
        final TableInfo _existingRogoDevice = TableInfo.read(_db, "RogoDevice");
        // A missing table reads back with no columns, so it fails this comparison too.
        if (! _infoRogoDevice.equals(_existingRogoDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoDevice(rogo.iot.module.rogocore.define.entity.RogoDevice).\n"
                  + " Expected:\n" + _infoRogoDevice + "\n"
                  + " Found:\n" + _existingRogoDevice);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "48771e958c57e9d2f10fad65609c7051", "be72901de070540a6ded89b21714c396");
    // The file name comes from the builder; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The file is not opened here; the callback above first fires when the helper's database is
    // requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // With no full-text shadow tables and no views, RogoDevice is the only table observers can
  // watch.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoDevice");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoDevice`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the checkpoint folds the write-ahead log into the main
      // file so the following VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one that endTransaction above did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room checks that instances of the converter classes listed for DeviceDb were given to the
  // builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceDb.class, DeviceDb_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Version 1 declares no auto-migrations, so any version change relies on builder migrations or
  // the destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside the lock stops two threads from each building an implementation.
  @Override
  public DeviceDb deviceDb() {
    if (_deviceDb != null) {
      return _deviceDb;
    } else {
      synchronized(this) {
        if(_deviceDb == null) {
          _deviceDb = new DeviceDb_Impl(this);
        }
        return _deviceDb;
      }
    }
  }
}
