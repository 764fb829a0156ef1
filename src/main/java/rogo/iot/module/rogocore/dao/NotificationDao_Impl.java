/*
 * Builds and checks the SQLite file behind NotificationDao: createOpenHelper gives a
 * RoomOpenHelper a delegate that creates, drops, opens and validates the one RogoNotification
 * table. The other overrides supply what RoomDatabase asks for when it is built: an invalidation
 * tracker for that table, the converter list and an empty auto-migration set. When a file is
 * opened, it is created or migrated first, then validated, and only then does onOpen run.
 * notificationDb hands out one shared NotificationDb_Impl bound to this database.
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

import rogo.iot.module.rogocore.dao.entity.NotificationDb;
import rogo.iot.module.rogocore.dao.entity.NotificationDb_Impl;

/**
 * Room implementation of NotificationDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl extends NotificationDao {
  // Volatile, so a thread that skips the lock in notificationDb still sees a fully built instance.
  private volatile NotificationDb _notificationDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in NotificationDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // notifyId is the only key column and is NOT NULL, while id and notify stay nullable TEXT;
        // any change here must be matched in onValidateSchema, or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoNotification` (`notifyId` INTEGER NOT NULL, `id` TEXT, `notify` TEXT, PRIMARY KEY(`notifyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash string passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '25320741b39a3c30bff2490b4060d2c0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only on the destructive fallback path; createAllTables then rebuilds the table
        // empty, so every stored notification is lost.
        _db.execSQL("DROP TABLE IF EXISTS `RogoNotification`");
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
        // Stored first because internalInitInvalidationTracker works on this open connection.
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
        final HashMap<String, TableInfo.Column> _columnsRogoNotification = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type affinity, not-null flag and primary-key position; 1 marks
        // notifyId as the first key column, and 0 marks a column outside the key.
        _columnsRogoNotification.put("notifyId", new TableInfo.Column("notifyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoNotification.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoNotification.put("notify", new TableInfo.Column("notify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoNotification = new TableInfo("RogoNotification", _columnsRogoNotification, _foreignKeysRogoNotification, _indicesRogoNotification);
        final TableInfo _existingRogoNotification = TableInfo.read(_db, "RogoNotification");
        // TableInfo.read describes the live table; if an existing file stored notifyId as TEXT,
        // for example, the comparison fails and the Expected and Found dumps go back to the open
        // helper.
        if (! _infoRogoNotification.equals(_existingRogoNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoNotification(rogo.iot.module.rogocore.define.entity.RogoNotification).\n"
                  + " Expected:\n" + _infoRogoNotification + "\n"
                  + " Found:\n" + _existingRogoNotification);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "25320741b39a3c30bff2490b4060d2c0", "2b26ef9e4393c7e7d38d0859e4046acb");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoNotification");
  }

  @Override
  public void clearAllTables() {
    // Passes on the main thread only because NotificationDao.init allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoNotification`");
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; if the DELETE throws, the rows
      // remain.
      super.endTransaction();
      // The full checkpoint moves write-ahead log pages into the main file before VACUUM shrinks
      // it; VACUUM cannot run inside a transaction, so it is skipped while a caller holds an outer
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NotificationDb.class, NotificationDb_Impl.getRequiredConverters());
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
  public NotificationDb notificationDb() {
    // The first check avoids the lock once the instance exists; the second, inside the lock, stops
    // two racing threads from each building one.
    if (_notificationDb != null) {
      return _notificationDb;
    } else {
      synchronized(this) {
        if(_notificationDb == null) {
          _notificationDb = new NotificationDb_Impl(this);
        }
        return _notificationDb;
      }
    }
  }
}
