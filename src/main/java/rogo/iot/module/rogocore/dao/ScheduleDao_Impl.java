/*
 * Opens the schedule database and checks that its schema is the one expected. On first open,
 * createAllTables makes the RogoSchedule table and writes the identity hash into
 * room_master_table. On later opens, onValidateSchema compares the table on disk against the
 * expected column set. onOpen stores the handle and starts the invalidation tracker, which watches
 * only RogoSchedule. scheduleDb hands out one lazily built ScheduleDb_Impl that shares this
 * database's transactions.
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

import rogo.iot.module.rogocore.dao.entity.ScheduleDb;
import rogo.iot.module.rogocore.dao.entity.ScheduleDb_Impl;

/**
 * Room implementation of ScheduleDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDao_Impl extends ScheduleDao {
  // Volatile so that a thread reading it outside the lock in scheduleDb sees a fully constructed
  // instance or null, never a partly built one.
  private volatile ScheduleDb _scheduleDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in ScheduleDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uuid is the primary key and the only NOT NULL text column; time, mode and ownerType are
        // INTEGER NOT NULL. IF NOT EXISTS makes a repeat call a no-op when the table already
        // exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoSchedule` (`endpoint` TEXT, `extraInfo` TEXT, `uuid` TEXT NOT NULL, `label` TEXT, `time` INTEGER NOT NULL, `weekdays` TEXT, `mode` INTEGER NOT NULL, `cmd` TEXT, `locationId` TEXT, `ownerId` TEXT, `ownerType` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row has a fixed id, and OR REPLACE overwrites it, so the table only ever holds the
        // latest hash. The string must match the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0180d537383be24180414f43d9f311cf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped first and registered callbacks are told afterwards. A callback
        // therefore sees a database with no RogoSchedule table.
        _db.execSQL("DROP TABLE IF EXISTS `RogoSchedule`");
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
        // The open handle is stored before the tracker is set up and before user callbacks run, so
        // both can use it.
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
        // Removes Room's full-text content-sync triggers before a migration. This schema declares
        // no full-text tables, so none of its own are affected.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 13 matches the 13 columns. In each Column, the fourth argument is the
        // primary-key position: 1 for uuid, 0 for the rest. The third argument marks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRogoSchedule = new HashMap<String, TableInfo.Column>(13);
        _columnsRogoSchedule.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("weekdays", new TableInfo.Column("weekdays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("cmd", new TableInfo.Column("cmd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("ownerType", new TableInfo.Column("ownerType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoSchedule.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoSchedule = new TableInfo("RogoSchedule", _columnsRogoSchedule, _foreignKeysRogoSchedule, _indicesRogoSchedule);
        // Reads the actual columns, foreign keys and indices of RogoSchedule from the open
        // database. For a missing table this comes back with no columns, which then fails the
        // equality check.
        final TableInfo _existingRogoSchedule = TableInfo.read(_db, "RogoSchedule");
        // Any difference in column name, type, nullability or key position fails validation. The
        // message carries both descriptions, so a failed open shows exactly which column differs.
        if (! _infoRogoSchedule.equals(_existingRogoSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoSchedule(rogo.iot.module.rogocore.define.entity.RogoSchedule).\n"
                  + " Expected:\n" + _infoRogoSchedule + "\n"
                  + " Found:\n" + _existingRogoSchedule);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0180d537383be24180414f43d9f311cf", "77b308adbe61a606db08e23572e1b2f3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite implementation backs the
    // helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so observers are only notified of changes to RogoSchedule.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoSchedule");
  }

  @Override
  public void clearAllTables() {
    // Whether this throws on the main thread follows the database's main-thread setting.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoSchedule`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction has ended, so deleted pages are flushed out of
      // the write-ahead log. VACUUM is skipped when an outer transaction is still open, because
      // SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface so Room can check that every converter ScheduleDb_Impl needs has
    // been supplied.
    _typeConvertersMap.put(ScheduleDb.class, ScheduleDb_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public ScheduleDb scheduleDb() {
    // Double-checked locking: the fast path skips the lock once built, and the check inside the
    // lock stops two threads from each creating an instance.
    if (_scheduleDb != null) {
      return _scheduleDb;
    } else {
      synchronized(this) {
        if(_scheduleDb == null) {
          _scheduleDb = new ScheduleDb_Impl(this);
        }
        return _scheduleDb;
      }
    }
  }
}
