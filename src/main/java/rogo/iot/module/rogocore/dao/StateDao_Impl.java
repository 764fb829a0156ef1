/*
 * Opens the state database and checks that its single RogoState table matches what is expected.
 * createAllTables runs on first open and records the identity hash. onValidateSchema runs on later
 * opens and rejects a table whose columns differ. onOpen keeps the handle and starts an
 * invalidation tracker limited to RogoState. stateDb lazily builds one StateDb_Impl that shares
 * this database's transactions. clearAllTables empties the table and compacts the file.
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

import rogo.iot.module.rogocore.dao.entity.StateDb;
import rogo.iot.module.rogocore.dao.entity.StateDb_Impl;

/**
 * Room implementation of StateDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StateDao_Impl extends StateDao {
  // Volatile is needed for the double-checked locking in stateDb to publish a complete object.
  private volatile StateDb _stateDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in StateDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the NOT NULL primary key; state and syncAt are nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoState` (`id` TEXT NOT NULL, `state` TEXT, `syncAt` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on the fixed id keeps a single row holding the current hash, which must match
        // the first hash passed below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c6d893a09d74548a35182079fdc05ea')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks learn of the destructive rebuild only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `RogoState`");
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
        // Stored before the tracker starts and before callbacks run, so both find an open
        // database.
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
        // This schema has no full-text tables, so it declares no such triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 3 matches the three columns. Only id has primary-key position 1 and NOT
        // NULL set.
        final HashMap<String, TableInfo.Column> _columnsRogoState = new HashMap<String, TableInfo.Column>(3);
        _columnsRogoState.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoState.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoState.put("syncAt", new TableInfo.Column("syncAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoState = new TableInfo("RogoState", _columnsRogoState, _foreignKeysRogoState, _indicesRogoState);
        final TableInfo _existingRogoState = TableInfo.read(_db, "RogoState");
        // A mismatch in any column attribute fails the open. The message lists the expected and
        // found tables side by side.
        if (! _infoRogoState.equals(_existingRogoState)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoState(rogo.iot.module.rogocore.define.entity.RogoState).\n"
                  + " Expected:\n" + _infoRogoState + "\n"
                  + " Found:\n" + _existingRogoState);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3c6d893a09d74548a35182079fdc05ea", "feef4b71f4e6b38940f955993b446c74");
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
    // Only RogoState is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoState");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoState`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint follows endTransaction so the deletion leaves the write-ahead log. VACUUM
      // is skipped while an outer transaction is open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lets Room confirm that every converter StateDb_Impl needs is available.
    _typeConvertersMap.put(StateDb.class, StateDb_Impl.getRequiredConverters());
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
    return Arrays.asList();
  }

  @Override
  public StateDb stateDb() {
    // The lock is taken only while the field is still null, and it is re-checked inside so one
    // instance is ever built.
    if (_stateDb != null) {
      return _stateDb;
    } else {
      synchronized(this) {
        if(_stateDb == null) {
          _stateDb = new StateDb_Impl(this);
        }
        return _stateDb;
      }
    }
  }
}
