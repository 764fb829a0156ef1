package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.ProductDb;

/**
 * Room database holding only the RogoProduct table. The single instance is kept in productDao once
 * init runs.
 */
public abstract class ProductDao extends RoomDatabase {
    public static ProductDao productDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (productDao == null) {
            productDao = Room.databaseBuilder(context, ProductDao.class, "RogoProductDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract ProductDb productDb();
}
