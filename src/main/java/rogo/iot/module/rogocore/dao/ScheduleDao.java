package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.ScheduleDb;

/**
 * Room database holding only the RogoSchedule table. The single instance is kept in scheduleDao
 * once init runs.
 */
public abstract class ScheduleDao extends RoomDatabase {
    public static ScheduleDao scheduleDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (scheduleDao == null) {
            scheduleDao = Room.databaseBuilder(context, ScheduleDao.class, "RogoScheduleDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract ScheduleDb scheduleDb();
}
