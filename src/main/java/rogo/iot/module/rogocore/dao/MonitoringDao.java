package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.MonitoringDb;

/**
 * Room database holding only the MonitorData table. The single instance is kept in monitoringDao
 * once init runs.
 */
public abstract class MonitoringDao extends RoomDatabase {
    public static MonitoringDao monitoringDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (monitoringDao == null) {
            monitoringDao = Room.databaseBuilder(context, MonitoringDao.class, "RogoMonitoringDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract MonitoringDb monitoringDb();
}
