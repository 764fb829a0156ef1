/*
 * Sets up the SQLite side of LogSensorDao: one RogoDataLog table whose rows are identified by the
 * pk, ta and cp columns together. createOpenHelper wires a version-1 delegate that creates, drops,
 * validates and opens the table, and the factory from the configuration builds the helper around
 * it. onOpen records the connection and starts the tracker that reports writes to RogoDataLog.
 * logSensorDb returns a single lazily built LogSensorDb_Impl, and clearAllTables empties the table
 * and then compacts the file.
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

import rogo.iot.module.rogocore.dao.entity.LogSensorDb;
import rogo.iot.module.rogocore.dao.entity.LogSensorDb_Impl;

/**
 * Room implementation of LogSensorDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogSensorDao_Impl extends LogSensorDao {
  // Cached DAO for logSensorDb. volatile lets the lock-free read in that method see a fully
  // constructed instance.
  private volatile LogSensorDb _logSensorDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in LogSensorDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Two rows may share pk, or share pk and ta, but not all three of pk, ta and cp. For
        // example, (p, 5, 0) and (p, 5, 1) both fit, while a second (p, 5, 0) breaks the key.
        // bytes is the only BLOB column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoDataLog` (`iw` INTEGER NOT NULL, `isFull` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `iv` INTEGER NOT NULL, `bytes` BLOB, `pk` TEXT NOT NULL, `ed` INTEGER NOT NULL, `ta` INTEGER NOT NULL, `cp` INTEGER NOT NULL, `pp` INTEGER NOT NULL, `es` INTEGER NOT NULL, `da` TEXT, `ua` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`pk`, `ta`, `cp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82aa60aecf1fe55520c9cf0019a9e547')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RogoDataLog`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Builder callbacks are told after the drop. The null check covers a builder with no
            // callbacks added.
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
        // The connection is stored and change tracking installed before any callback runs, so
        // callbacks that query in onOpen already see a working, observed database.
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
        // This runs before Room applies any migration steps.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRogoDataLog = new HashMap<String, TableInfo.Column>(14);
        _columnsRogoDataLog.put("iw", new TableInfo.Column("iw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("isFull", new TableInfo.Column("isFull", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("iv", new TableInfo.Column("iv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("bytes", new TableInfo.Column("bytes", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("pk", new TableInfo.Column("pk", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("ed", new TableInfo.Column("ed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // ta gets key position 2 and cp gets 3, following PRIMARY KEY(pk, ta, cp). If this order
        // or the one in createAllTables changes alone, validation fails.
        _columnsRogoDataLog.put("ta", new TableInfo.Column("ta", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("cp", new TableInfo.Column("cp", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("pp", new TableInfo.Column("pp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("es", new TableInfo.Column("es", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("da", new TableInfo.Column("da", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("ua", new TableInfo.Column("ua", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoDataLog.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoDataLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoDataLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoDataLog = new TableInfo("RogoDataLog", _columnsRogoDataLog, _foreignKeysRogoDataLog, _indicesRogoDataLog);
        final TableInfo _existingRogoDataLog = TableInfo.read(_db, "RogoDataLog");
        // TableInfo.read takes the live table from SQLite. A difference in any column's type,
        // nullability or key position makes equals false.
        if (! _infoRogoDataLog.equals(_existingRogoDataLog)) {
          // The message lists the expected and found descriptions, and the open helper raises it
          // when the result is invalid.
          return new RoomOpenHelper.ValidationResult(false, "RogoDataLog(rogo.iot.module.rogocore.define.entity.RogoDataLog).\n"
                  + " Expected:\n" + _infoRogoDataLog + "\n"
                  + " Found:\n" + _existingRogoDataLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82aa60aecf1fe55520c9cf0019a9e547", "bc3d89542a4706db8565b03bb154d888");
    // The SQLite file name comes from configuration.name, which is the name given to
    // Room.databaseBuilder.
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
    // Both maps are empty because there are no FTS shadow tables or views, so RogoDataLog is the
    // only observed table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoDataLog");
  }

  @Override
  public void clearAllTables() {
    // Main-thread calls throw here unless the builder allowed main-thread queries, as
    // LogSensorDao.init does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoDataLog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the database file. VACUUM is skipped if an
      // outer transaction is still open, since SQLite will not run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room uses this map to match the converter classes that LogSensorDb_Impl declares against
    // instances supplied on the builder.
    _typeConvertersMap.put(LogSensorDb.class, LogSensorDb_Impl.getRequiredConverters());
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
    // Arrays.asList with no arguments yields an empty list, so no auto-migrations are offered.
    return Arrays.asList();
  }

  @Override
  public LogSensorDb logSensorDb() {
    // The fast path avoids locking once the DAO exists. The recheck inside synchronized stops two
    // racing threads from each building a LogSensorDb_Impl.
    if (_logSensorDb != null) {
      return _logSensorDb;
    } else {
      synchronized(this) {
        if(_logSensorDb == null) {
          _logSensorDb = new LogSensorDb_Impl(this);
        }
        return _logSensorDb;
      }
    }
  }
}
