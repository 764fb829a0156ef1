/*
 * Builds and checks the SQLite file behind ScenarioDao, which stores scenario rows keyed by uuid.
 * createOpenHelper gives a RoomOpenHelper a delegate whose steps run in order on each open: create
 * or migrate, validate the RogoScenario table, then record the connection and start invalidation
 * tracking. The other overrides supply the tracker, the converter list and an empty auto-migration
 * set, and scenarioDb shares one ScenarioDb_Impl bound to this database.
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

import rogo.iot.module.rogocore.dao.entity.ScenarioDb;
import rogo.iot.module.rogocore.dao.entity.ScenarioDb_Impl;

/**
 * Room implementation of ScenarioDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScenarioDao_Impl extends ScenarioDao {
  // Volatile, so threads that skip the lock in scenarioDb see a fully constructed object.
  private volatile ScenarioDb _scenarioDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in ScenarioDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uuid is the TEXT primary key and is declared NOT NULL; ownerType is the only other NOT
        // NULL column. cmds and the other text fields may be null, and the column set must match
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoScenario` (`locationId` TEXT, `ownerId` TEXT, `ownerType` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `label` TEXT, `desc` TEXT, `cmds` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored at row 42 is compared on each open with the first hash string given to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fd710418ee12e45c1c6e4c215553bb6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used only by the destructive fallback; every scenario is deleted and the table is
        // rebuilt empty.
        _db.execSQL("DROP TABLE IF EXISTS `RogoScenario`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once, when the file is first created, after createAllTables, and forwards the event
        // to each registered callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Kept before tracker setup, which needs the open connection.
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
        // Clears any full-text-search sync triggers before migrating; this schema has no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRogoScenario = new HashMap<String, TableInfo.Column>(9);
        _columnsRogoScenario.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("ownerType", new TableInfo.Column("ownerType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 1 makes uuid the sole key column; the other columns carry 0.
        _columnsRogoScenario.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("cmds", new TableInfo.Column("cmds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoScenario.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoScenario = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoScenario = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoScenario = new TableInfo("RogoScenario", _columnsRogoScenario, _foreignKeysRogoScenario, _indicesRogoScenario);
        final TableInfo _existingRogoScenario = TableInfo.read(_db, "RogoScenario");
        // A mismatch, such as an existing file whose ownerType column allows nulls, returns an
        // invalid result with the expected and found table dumps.
        if (! _infoRogoScenario.equals(_existingRogoScenario)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoScenario(rogo.iot.module.rogocore.define.entity.RogoScenario).\n"
                  + " Expected:\n" + _infoRogoScenario + "\n"
                  + " Found:\n" + _existingRogoScenario);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2fd710418ee12e45c1c6e4c215553bb6", "a6ad9ce91f03705d72f8a1ec3e8a52fb");
    // The helper is built through the configured factory under this database name, with the
    // callback above receiving its events.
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
    // Empty maps, since there are no views or shadow tables; only RogoScenario is watched.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoScenario");
  }

  @Override
  public void clearAllTables() {
    // Passes on the main thread only because ScenarioDao.init allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoScenario`");
      super.setTransactionSuccessful();
    } finally {
      // Commits the delete only if setTransactionSuccessful ran; otherwise it rolls back.
      super.endTransaction();
      // Flushes the write-ahead log so that VACUUM can reclaim the freed pages; VACUUM is skipped
      // while an outer transaction is open, since it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converter classes needed by ScenarioDb_Impl, which RoomDatabase checks were supplied.
    _typeConvertersMap.put(ScenarioDb.class, ScenarioDb_Impl.getRequiredConverters());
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
    // No automatic migrations are declared, so any version change goes through the destructive
    // fallback.
    return Arrays.asList();
  }

  @Override
  public ScenarioDb scenarioDb() {
    // The fast path reads without the lock; the re-check inside the lock keeps two threads from
    // each creating a ScenarioDb_Impl.
    if (_scenarioDb != null) {
      return _scenarioDb;
    } else {
      synchronized(this) {
        if(_scenarioDb == null) {
          _scenarioDb = new ScenarioDb_Impl(this);
        }
        return _scenarioDb;
      }
    }
  }
}
