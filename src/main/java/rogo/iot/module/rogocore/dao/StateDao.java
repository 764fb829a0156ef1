package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.StateDb;

/**
 * Room database holding only the RogoState table. The single instance is kept in stateDao once init
 * runs.
 */
public abstract class StateDao extends RoomDatabase {
    public static StateDao stateDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (stateDao == null) {
            stateDao = Room.databaseBuilder(context, StateDao.class, "RogoStateDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract StateDb stateDb();
}
