/*
 * Builds and checks the SQLite file behind ProductDao, which holds product rows keyed by
 * productId. createOpenHelper gives a RoomOpenHelper a delegate that creates, drops, opens and
 * validates the RogoProduct table, and the column list in onValidateSchema must match the CREATE
 * statement exactly. The other overrides supply the invalidation tracker, the converter list and
 * an empty auto-migration set when RoomDatabase is built. productDb lazily builds one
 * ProductDb_Impl and shares it among all callers of this database.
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

import rogo.iot.module.rogocore.dao.entity.ProductDb;
import rogo.iot.module.rogocore.dao.entity.ProductDb_Impl;

/**
 * Room implementation of ProductDao at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl extends ProductDao {
  // Volatile, so the unlocked fast path in productDb never sees a half-built ProductDb_Impl.
  private volatile ProductDb _productDb;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A stored identity hash that differs from the one below, with no migration, triggers the
    // destructive fallback set in ProductDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // productId is the TEXT primary key and is declared NOT NULL, because SQLite would
        // otherwise accept nulls in a non-integer key; uuid is just a nullable column. The seven
        // INTEGER columns are NOT NULL and the TEXT columns other than productId are nullable, 14
        // in all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RogoProduct` (`uuid` TEXT, `productId` TEXT NOT NULL, `name` TEXT, `desc` TEXT, `productSerie` TEXT, `protocol` INTEGER NOT NULL, `connectivity` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `subCategoryId` INTEGER NOT NULL, `extraInfo` TEXT, `manufacturerId` INTEGER NOT NULL, `version` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`productId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Written with INSERT OR REPLACE so that recreating the tables leaves exactly one identity
        // row at id 42, matching the first hash string given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '351fde1030d1b8e4832d28f4f17dd597')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drop, each registered callback is told of the destructive migration, and
        // createAllTables then recreates the table empty.
        _db.execSQL("DROP TABLE IF EXISTS `RogoProduct`");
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
        // The open connection is kept before the tracker is set up, since the tracker and later
        // queries use it.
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
        // Clears any full-text-search sync triggers before migrating; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 14 matches the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsRogoProduct = new HashMap<String, TableInfo.Column>(14);
        _columnsRogoProduct.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Only productId has key position 1; every other column has 0, so the expected key is that
        // single column. The not-null flags here must agree with the CREATE statement: uuid false,
        // productId true.
        _columnsRogoProduct.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("productSerie", new TableInfo.Column("productSerie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("protocol", new TableInfo.Column("protocol", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("connectivity", new TableInfo.Column("connectivity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("subCategoryId", new TableInfo.Column("subCategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("manufacturerId", new TableInfo.Column("manufacturerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRogoProduct.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRogoProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRogoProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRogoProduct = new TableInfo("RogoProduct", _columnsRogoProduct, _foreignKeysRogoProduct, _indicesRogoProduct);
        final TableInfo _existingRogoProduct = TableInfo.read(_db, "RogoProduct");
        // The check compares columns, foreign keys and indices; an existing file whose protocol
        // column allows nulls, for example, differs here and yields an invalid result with both
        // table dumps.
        if (! _infoRogoProduct.equals(_existingRogoProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "RogoProduct(rogo.iot.module.rogocore.define.entity.RogoProduct).\n"
                  + " Expected:\n" + _infoRogoProduct + "\n"
                  + " Found:\n" + _existingRogoProduct);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "351fde1030d1b8e4832d28f4f17dd597", "b5acc04977238f4512ab8e6e06b6bb22");
    // The helper is created through the configured factory under this database name, so create,
    // upgrade and open events all reach the delegate above.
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
    // With no views or FTS shadow tables, both maps are empty and writes to RogoProduct alone
    // notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RogoProduct");
  }

  @Override
  public void clearAllTables() {
    // Passes on the main thread only because ProductDao.init allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction so that a failure rolls back and leaves the table intact.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RogoProduct`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing before VACUUM makes the space freed by the delete reach the main file; the
      // inTransaction check skips VACUUM when a caller still holds an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Tells RoomDatabase which converter classes ProductDb_Impl needs, so it can check that they
    // were supplied.
    _typeConvertersMap.put(ProductDb.class, ProductDb_Impl.getRequiredConverters());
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
    // No automatic migrations are declared, so a version change falls to the destructive fallback
    // and clears all products.
    return Arrays.asList();
  }

  @Override
  public ProductDb productDb() {
    // Double-checked locking: the unlocked read covers the common case, and the locked re-check
    // ensures only one instance is ever created.
    if (_productDb != null) {
      return _productDb;
    } else {
      synchronized(this) {
        if(_productDb == null) {
          _productDb = new ProductDb_Impl(this);
        }
        return _productDb;
      }
    }
  }
}
