/*
 * Sets up the SQLite side of IrDataDao: one table, RogoIrData, keyed by uuid. createOpenHelper
 * gives Room a delegate whose hooks create, drop, validate and open that table. The configured
 * factory wraps that delegate in the helper Room uses for its connections. When the file opens,
 * onOpen stores the connection and starts the tracker from createInvalidationTracker, which
 * watches only RogoIrData. irDb hands out a single IrDb_Impl per database object, and
 * clearAllTables empties the table and then compacts the file.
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

import rogo.iot.module.rogocore.dao.entity.IrDb;
import rogo.iot.module.rogocore.dao.entity.IrDb_Impl;

/**
 * Room implementation of IrDataDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IrDataDao_Impl extends IrDataDao {
  // Built on the first irDb call. It is volatile so that a thread passing the unlocked null test
  // in irDb also sees a fully constructed object.
  private volatile IrDb _irDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in IrDataDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with the TableInfo built in
        // onValidateSchema, or validation fails. IF NOT EXISTS keeps the statement harmless when
        // the table is already there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoIrData` (`uuid` TEXT NOT NULL, `ownerId` TEXT, `type` INTEGER NOT NULL, `manufacturer` INTEGER NOT NULL, `model` TEXT, `irp` INTEGER NOT NULL, `ird` TEXT, `extraInfo` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that Room reads back on open. OR REPLACE overwrites an
        // earlier row instead of failing on its primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd6efbfcef479e69d72c2004db056977f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RogoIrData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first and the invalidation tracker is set up next, so callbacks that
        // query from onOpen get a usable, tracked connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRogoIrData = new HashMap<String, TableInfo.Column>(10);
        // The arguments are name, SQL type, not-null flag, position in the primary key (0 when
        // outside it), default and origin. uuid is the only key column, at position 1.
        _columnsRogoIrData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("manufacturer", new TableInfo.Column("manufacturer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("irp", new TableInfo.Column("irp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("ird", new TableInfo.Column("ird", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoIrData.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoIrData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoIrData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoIrData = new TableInfo("RogoIrData", _columnsRogoIrData, _foreignKeysRogoIrData, _indicesRogoIrData);
        final TableInfo _existingRogoIrData = TableInfo.read(_db, "RogoIrData");
        // TableInfo.read takes the live columns, keys and indices from SQLite. A column that was
        // added or retyped outside Room makes this comparison false, and the open helper then
        // rejects the file with the Expected/Found text.
        if (! _infoRogoIrData.equals(_existingRogoIrData)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoIrData(rogo.iot.module.rogocore.define.entity.RogoIrData).\n"
                  + " Expected:\n" + _infoRogoIrData + "\n"
                  + " Found:\n" + _existingRogoIrData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d6efbfcef479e69d72c2004db056977f", "c9e834388009587d931e0c5c715b6771");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no FTS shadow tables and no views, so both maps stay empty and only RogoIrData
    // raises change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoIrData");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the builder allowed main-thread queries.
    // IrDataDao.init allows them, so that instance lets main-thread callers through.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoIrData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this runs nested in an outer transaction,
      // the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IrDb.class, IrDb_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so Room gets no generated path from one schema version to
    // another.
    return Arrays.asList();
  }

  @Override
  public IrDb irDb() {
    // This is double-checked locking. Once the field is set, the fast path skips the lock, and the
    // second null test inside the lock stops two threads that both saw null from each building an
    // IrDb_Impl.
    if (_irDb != null) {
      return _irDb;
    } else {
      synchronized(this) {
        if(_irDb == null) {
          _irDb = new IrDb_Impl(this);
        }
        return _irDb;
      }
    }
  }
}
