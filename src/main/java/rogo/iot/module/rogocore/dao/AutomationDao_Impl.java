/*
 * Concrete Room database behind AutomationDao. It creates and checks the single RogoAutomation
 * table at schema version 2, tells the invalidation tracker which table to watch, and creates one
 * AutomationDb_Impl on demand. Room calls createOpenHelper when the database is first opened. Its
 * callback creates the tables for a new file, drops them on destructive migration, and compares
 * the live table with the expected layout on open.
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

import rogo.iot.module.rogocore.dao.entity.AutomationDb;
import rogo.iot.module.rogocore.dao.entity.AutomationDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AutomationDao_Impl extends AutomationDao {
  // volatile, so the double-checked creation in automationDb hands other threads a fully built
  // instance.
  private volatile AutomationDb _automationDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version kept in the file; a different stored version sends Room down the
    // destructive path through dropAllTables and createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoAutomation` (`uuid` TEXT NOT NULL, `eventExt` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `locationId` TEXT, `userId` TEXT, `cmds` TEXT, `deviceId` TEXT, `element` INTEGER NOT NULL, `event` INTEGER NOT NULL, `val1` INTEGER NOT NULL, `val2` INTEGER NOT NULL, `val3` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room records the schema identity hash here and checks it on open against the first hash
        // passed to this helper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '076fc9260c0ba107a3813355bae208d0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RogoAutomation`");
        // Lets registered callbacks react after the table is dropped and its data lost.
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
        // Stores the open handle and starts invalidation tracking before user callbacks run, so
        // those callbacks see a working database.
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
        // Builds the expected columns with name, type, not-null flag and primary-key position,
        // then compares them with the table read from the file. Any difference, such as a missing
        // column or a changed nullability, fails validation, and the message shows both layouts.
        final HashMap<String, TableInfo.Column> _columnsRogoAutomation = new HashMap<String, TableInfo.Column>(13);
        _columnsRogoAutomation.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("eventExt", new TableInfo.Column("eventExt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("cmds", new TableInfo.Column("cmds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("element", new TableInfo.Column("element", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("event", new TableInfo.Column("event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("val1", new TableInfo.Column("val1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("val2", new TableInfo.Column("val2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoAutomation.put("val3", new TableInfo.Column("val3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoAutomation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoAutomation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoAutomation = new TableInfo("RogoAutomation", _columnsRogoAutomation, _foreignKeysRogoAutomation, _indicesRogoAutomation);
        final TableInfo _existingRogoAutomation = TableInfo.read(_db, "RogoAutomation");
        if (! _infoRogoAutomation.equals(_existingRogoAutomation)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoAutomation(rogo.iot.module.rogocore.define.entity.RogoAutomation).\n"
                  + " Expected:\n" + _infoRogoAutomation + "\n"
                  + " Found:\n" + _existingRogoAutomation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "076fc9260c0ba107a3813355bae208d0", "ec84363bbbbd4e46eea692a0c3f0501e");
    // The helper factory opens the file named in the builder, RogoAutomationDao, using the
    // callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only RogoAutomation changes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoAutomation");
  }

  @Override
  public void clearAllTables() {
    // Refused on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoAutomation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and a VACUUM shrink the file. VACUUM runs
      // only outside a transaction because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AutomationDb.class, AutomationDb_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared, so a version change falls back to the destructive path.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public AutomationDb automationDb() {
    // The unlocked read serves the usual case, and the synchronized recheck makes sure only one
    // AutomationDb_Impl is created.
    if (_automationDb != null) {
      return _automationDb;
    } else {
      synchronized(this) {
        if(_automationDb == null) {
          _automationDb = new AutomationDb_Impl(this);
        }
        return _automationDb;
      }
    }
  }
}
