package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.GroupDb;

/**
 * Room database holding only the RogoGroup table. The single instance is kept in groupDao once init
 * runs.
 */
public abstract class GroupDao extends RoomDatabase {
    public static GroupDao groupDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (groupDao == null) {
            groupDao = Room.databaseBuilder(context, GroupDao.class, "RogoGroupDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract GroupDb groupDb();
}
