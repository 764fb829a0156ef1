package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.ScenarioDb;

/**
 * Room database holding only the RogoScenario table. The single instance is kept in scenarioDao
 * once init runs.
 */
public abstract class ScenarioDao extends RoomDatabase {
    public static ScenarioDao scenarioDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (scenarioDao == null) {
            scenarioDao = Room.databaseBuilder(context, ScenarioDao.class, "RogoScenarioDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract ScenarioDb scenarioDb();
}
