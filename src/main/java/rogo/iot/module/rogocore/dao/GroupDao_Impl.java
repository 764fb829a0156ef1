/*
 * Builds, checks and clears the single-table RogoGroup database at schema version 1 behind
 * GroupDao. The open-helper delegate creates the table for a new file, validates it against the
 * entity after migrations, drops it on the destructive fallback and wires up change tracking on
 * each open. clearAllTables deletes rows and compacts the file, and groupDb lazily builds the one
 * GroupDb_Impl sharing this database. The CREATE statement, validation columns and identity hash
 * must all change together.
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

import rogo.iot.module.rogocore.dao.entity.GroupDb;
import rogo.iot.module.rogocore.dao.entity.GroupDb_Impl;

/**
 * Room implementation of GroupDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl extends GroupDao {
  // Filled on the first groupDb call; volatile keeps the unlocked fast path from seeing a
  // half-built object.
  private volatile GroupDb _groupDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in GroupDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Ten columns; uuid is TEXT NOT NULL and the primary key, so a group always has a unique
        // uuid. link and elementId are INTEGER NOT NULL; the rest may be null. The column list
        // must match onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoGroup` (`link` INTEGER NOT NULL, `linkId` TEXT, `elementId` INTEGER NOT NULL, `extraInfo` TEXT, `uuid` TEXT NOT NULL, `label` TEXT, `desc` TEXT, `locationId` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity must equal the first hash passed to RoomOpenHelper for the open to
        // succeed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '265b1f1062451f6ebcc350931e606f35')");
      }

      // Only used when no migration covers a version change; the callbacks are told through
      // onDestructiveMigration, then the table is recreated empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RogoGroup`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Callbacks run after createAllTables, so they may seed the new table.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set up before callbacks so that callbacks can
      // use the database.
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

      // Clears Room's full-text sync triggers before migrations; none exist in this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // A false result aborts the open with an Expected/Found description of the mismatch.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Example: uuid is TEXT, not null, primary-key position 1; label is TEXT, nullable,
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsRogoGroup = new HashMap<String, TableInfo.Column>(10);
        _columnsRogoGroup.put("link", new TableInfo.Column("link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("elementId", new TableInfo.Column("elementId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoGroup.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoGroup = new TableInfo("RogoGroup", _columnsRogoGroup, _foreignKeysRogoGroup, _indicesRogoGroup);
        final TableInfo _existingRogoGroup = TableInfo.read(_db, "RogoGroup");
        // Columns, foreign keys and indices are all compared; a missing table reads back empty and
        // fails.
        if (! _infoRogoGroup.equals(_existingRogoGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoGroup(rogo.iot.module.rogocore.define.entity.RogoGroup).\n"
                  + " Expected:\n" + _infoRogoGroup + "\n"
                  + " Found:\n" + _existingRogoGroup);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "265b1f1062451f6ebcc350931e606f35", "a6426f10e4e14e1e359a537fd0572815");
    // A null name from the builder gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // RogoGroup is the only observable table; the shadow-table and view maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoGroup");
  }

  @Override
  public void clearAllTables() {
    // Passes on the main thread only because GroupDao's builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoGroup`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint writes the log back into the main file so VACUUM can reclaim the freed
      // pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Skipped while an outer transaction remains open, because VACUUM cannot run inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room uses this map to check that each converter GroupDb_Impl needs was given to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GroupDb.class, GroupDb_Impl.getRequiredConverters());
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

  // Double-checked locking builds at most one GroupDb_Impl per database instance.
  @Override
  public GroupDb groupDb() {
    if (_groupDb != null) {
      return _groupDb;
    } else {
      synchronized(this) {
        if(_groupDb == null) {
          _groupDb = new GroupDb_Impl(this);
        }
        return _groupDb;
      }
    }
  }
}
