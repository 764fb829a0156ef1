package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.LocationDb;

/**
 * Room database holding only the RogoLocation table. The single instance is kept in locationDao
 * once init runs.
 */
public abstract class LocationDao extends RoomDatabase {
    public static LocationDao locationDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (locationDao == null) {
            locationDao = Room.databaseBuilder(context, LocationDao.class, "RogoLocationDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract LocationDb locationDb();
}
