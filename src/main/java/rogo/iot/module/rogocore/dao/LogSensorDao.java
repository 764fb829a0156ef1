package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.LogSensorDb;

/**
 * Room database holding only the RogoDataLog table. The single instance is kept in logSensorDao
 * once init runs.
 */
public abstract class LogSensorDao extends RoomDatabase {
    public static LogSensorDao logSensorDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (logSensorDao == null) {
            logSensorDao = Room.databaseBuilder(context, LogSensorDao.class, "RogoLogSensorDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract LogSensorDb logSensorDb();
}
