/*
 * Sets up the SQLite side of LocationDao: a single RogoLocation table keyed by uuid. The
 * open-helper delegate built in createOpenHelper creates, drops, validates and opens that table,
 * and Room calls it at the matching points in the file's life. onOpen keeps the connection in
 * mDatabase and starts the tracker that watches RogoLocation. locationDb lazily builds one
 * LocationDb_Impl per database object, and clearAllTables deletes every row before checkpointing
 * and vacuuming the file.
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

import rogo.iot.module.rogocore.dao.entity.LocationDb;
import rogo.iot.module.rogocore.dao.entity.LocationDb_Impl;

/**
 * Room implementation of LocationDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl extends LocationDao {
  // Holds the cached DAO implementation. volatile makes a non-null value seen without the lock
  // safe to use.
  private volatile LocationDb _locationDb;

  // Room calls this once while building the database. The delegate below declares schema version
  // 1, and the helper it returns opens the file named by configuration.name.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in LocationDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uuid is declared fourth but is the sole primary key. Its NOT NULL and TEXT settings must
        // stay in step with the Column entries in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoLocation` (`link` INTEGER NOT NULL, `linkId` TEXT, `extraInfo` TEXT, `uuid` TEXT NOT NULL, `label` TEXT, `desc` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ff7ce3a22478f03a98faa3277928baa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RogoLocation`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback registered on the builder learns that the table was dropped.
            // mCallbacks is null when none were added.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // By this point RoomOpenHelper has already run createAllTables and written the identity
        // row, so this only forwards the event to builder callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // This installs change tracking on the opened connection. It has to follow the mDatabase
        // assignment and come before user callbacks.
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
        final HashMap<String, TableInfo.Column> _columnsRogoLocation = new HashMap<String, TableInfo.Column>(8);
        _columnsRogoLocation.put("link", new TableInfo.Column("link", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoLocation.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoLocation.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Map order does not matter to TableInfo.equals. What counts is the position value: 1 for
        // uuid and 0 for every other column.
        _columnsRogoLocation.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoLocation.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoLocation.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoLocation.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoLocation.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoLocation = new TableInfo("RogoLocation", _columnsRogoLocation, _foreignKeysRogoLocation, _indicesRogoLocation);
        // A mismatch returns an invalid result carrying both table descriptions, and the open
        // helper turns that into a failed open.
        final TableInfo _existingRogoLocation = TableInfo.read(_db, "RogoLocation");
        if (! _infoRogoLocation.equals(_existingRogoLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoLocation(rogo.iot.module.rogocore.define.entity.RogoLocation).\n"
                  + " Expected:\n" + _infoRogoLocation + "\n"
                  + " Found:\n" + _existingRogoLocation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3ff7ce3a22478f03a98faa3277928baa", "295b66a5c3044e954a4ece8fcd75a986");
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
    // With no views or shadow tables, observers are only notified about writes to RogoLocation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoLocation");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoLocation`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that a failed DELETE still closes the transaction.
      // Because setTransactionSuccessful was skipped, that path rolls back.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file. The cursor is closed at
      // once because only this side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes LocationDb_Impl reports, so Room can pair them
    // with converters given on the builder.
    _typeConvertersMap.put(LocationDb.class, LocationDb_Impl.getRequiredConverters());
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
  public LocationDb locationDb() {
    // The unlocked check returns the cached DAO without synchronizing. The second test under the
    // lock ensures that only one LocationDb_Impl is ever assigned.
    if (_locationDb != null) {
      return _locationDb;
    } else {
      synchronized(this) {
        if(_locationDb == null) {
          _locationDb = new LocationDb_Impl(this);
        }
        return _locationDb;
      }
    }
  }
}
