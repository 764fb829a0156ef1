/*
 * Sets up the SQLite side of MonitoringDao: one MonitorData table with columns i, d and t, keyed
 * by i. createOpenHelper supplies the version-1 delegate whose hooks create, drop, validate and
 * open that table. onOpen stores the connection and starts the tracker that reports writes to
 * MonitorData. monitoringDb hands out one MonitoringDb_Impl per database object, and
 * clearAllTables empties the table and compacts the file.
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

import rogo.iot.module.rogocore.dao.entity.MonitoringDb;
import rogo.iot.module.rogocore.dao.entity.MonitoringDb_Impl;

/**
 * Room implementation of MonitoringDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitoringDao_Impl extends MonitoringDao {
  // Cached by monitoringDb. volatile makes the unlocked read there see a fully constructed object.
  private volatile MonitoringDb _monitoringDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in MonitoringDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // i is both NOT NULL and the key, and d is the only nullable column. These flags must
        // match the three Column entries in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MonitorData` (`i` INTEGER NOT NULL, `d` TEXT, `t` INTEGER NOT NULL, PRIMARY KEY(`i`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the identity hash for Room to check when the file opens. OR REPLACE
        // overwrites any earlier row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81f38d72ae5941ee60fcb11da865ef36')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MonitorData`");
        if (mCallbacks != null) {
          // Builder callbacks hear about the drop only after it has happened. mCallbacks is null
          // when the builder added none.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper has already created the tables and written the identity row by now, so
        // only callbacks are notified here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // This follows the mDatabase assignment and precedes callbacks, so any query a callback
        // makes is on a tracked connection.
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
        final HashMap<String, TableInfo.Column> _columnsMonitorData = new HashMap<String, TableInfo.Column>(3);
        // Key position 1 marks i as the single primary-key column, while d and t sit at 0.
        _columnsMonitorData.put("i", new TableInfo.Column("i", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitorData.put("d", new TableInfo.Column("d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitorData.put("t", new TableInfo.Column("t", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonitorData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonitorData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonitorData = new TableInfo("MonitorData", _columnsMonitorData, _foreignKeysMonitorData, _indicesMonitorData);
        final TableInfo _existingMonitorData = TableInfo.read(_db, "MonitorData");
        // If the live table read just above differs in any column, the result is invalid and the
        // open helper refuses the file with this Expected/Found text.
        if (! _infoMonitorData.equals(_existingMonitorData)) {
          return new RoomOpenHelper.ValidationResult(false, "MonitorData(rogo.iot.module.rogocore.define.entity.MonitorData).\n"
                  + " Expected:\n" + _infoMonitorData + "\n"
                  + " Found:\n" + _existingMonitorData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "81f38d72ae5941ee60fcb11da865ef36", "56b1293431fdeacea18a16755f3e08fd");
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
    // No views or shadow tables exist, so only MonitorData is tracked for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MonitorData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MonitorData`");
      super.setTransactionSuccessful();
    } finally {
      // Running this in finally ends the transaction even if the DELETE throws, rolling it back
      // because it was never marked successful.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when an outer one is still active,
      // and the rows are deleted regardless.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MonitoringDb.class, MonitoringDb_Impl.getRequiredConverters());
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
    // No auto-migrations are declared, so the returned list is empty.
    return Arrays.asList();
  }

  @Override
  public MonitoringDb monitoringDb() {
    if (_monitoringDb != null) {
      return _monitoringDb;
    } else {
      // The lock is taken only while the field is null. The recheck ensures that just one
      // MonitoringDb_Impl is ever assigned.
      synchronized(this) {
        if(_monitoringDb == null) {
          _monitoringDb = new MonitoringDb_Impl(this);
        }
        return _monitoringDb;
      }
    }
  }
}
