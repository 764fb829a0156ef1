/*
 * Builds, checks and clears the single-table ExceptionData database at schema version 1 for
 * ExceptionDao. Room calls the delegate hooks in createOpenHelper: table creation for a new file,
 * schema validation after migrations, table drop on the destructive fallback and setup on each
 * open. exceptionDb lazily creates the one ExceptionDb_Impl bound to this instance. The CREATE
 * statement, the five validated columns and the identity hash must be kept in step.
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

import rogo.iot.module.rogocore.dao.entity.ExceptionDb;
import rogo.iot.module.rogocore.dao.entity.ExceptionDb_Impl;

/**
 * Room implementation of ExceptionDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExceptionDao_Impl extends ExceptionDao {
  // Set once by exceptionDb; volatile so the unlocked read there sees a fully built object.
  private volatile ExceptionDb _exceptionDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in ExceptionDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Five columns; `i` is the INTEGER primary key, `d` is the only nullable one. The column
        // list must match onValidateSchema exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExceptionData` (`i` INTEGER NOT NULL, `v` INTEGER NOT NULL, `e` INTEGER NOT NULL, `d` TEXT, `t` INTEGER NOT NULL, PRIMARY KEY(`i`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity must equal the first hash passed to RoomOpenHelper, or the open is
        // refused.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7bd8b3d0acc2ec1e2e1b030c03748afc')");
      }

      // Reached only when a version change has no migration; callbacks learn of the data loss
      // through onDestructiveMigration before the table is rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ExceptionData`");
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

      // Storing mDatabase and starting change tracking before the callbacks lets callbacks query
      // right away.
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

      // There are no full-text tables here, so the trigger cleanup before migrating normally finds
      // nothing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the table on disk with the expected shape after migrations; false stops the open
      // with the message below.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Example entry: `i` is INTEGER, not null, primary-key position 1; every other column has
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsExceptionData = new HashMap<String, TableInfo.Column>(5);
        _columnsExceptionData.put("i", new TableInfo.Column("i", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptionData.put("v", new TableInfo.Column("v", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptionData.put("e", new TableInfo.Column("e", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptionData.put("d", new TableInfo.Column("d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptionData.put("t", new TableInfo.Column("t", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExceptionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExceptionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExceptionData = new TableInfo("ExceptionData", _columnsExceptionData, _foreignKeysExceptionData, _indicesExceptionData);
        final TableInfo _existingExceptionData = TableInfo.read(_db, "ExceptionData");
        // A missing table reads back with no columns and so also fails.
        if (! _infoExceptionData.equals(_existingExceptionData)) {
          return new RoomOpenHelper.ValidationResult(false, "ExceptionData(rogo.iot.module.rogocore.define.entity.ExceptionData).\n"
                  + " Expected:\n" + _infoExceptionData + "\n"
                  + " Found:\n" + _existingExceptionData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7bd8b3d0acc2ec1e2e1b030c03748afc", "0ebd53c0a9b9fa734330d095cedb2e61");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The database file is opened later, when the helper's database is first requested, which is
    // when the callback fires.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // ExceptionData is the only table invalidation observers can watch; the shadow-table and view
  // maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ExceptionData");
  }

  @Override
  public void clearAllTables() {
    // Allowed on the main thread only because ExceptionDao's builder enables main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ExceptionData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists the converter classes ExceptionDb_Impl needs so Room can check they were supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExceptionDb.class, ExceptionDb_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations exist for version 1.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Lazy creation under a lock with a second null check, so only one implementation is ever built
  // for this database.
  @Override
  public ExceptionDb exceptionDb() {
    if (_exceptionDb != null) {
      return _exceptionDb;
    } else {
      synchronized(this) {
        if(_exceptionDb == null) {
          _exceptionDb = new ExceptionDb_Impl(this);
        }
        return _exceptionDb;
      }
    }
  }
}
