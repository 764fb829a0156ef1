package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.NotificationDb;

/**
 * Room database holding only the RogoNotification table. The single instance is kept in
 * notificationDao once init runs.
 */
public abstract class NotificationDao extends RoomDatabase {
    public static NotificationDao notificationDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (notificationDao == null) {
            notificationDao = Room.databaseBuilder(context, NotificationDao.class, "RogoNotificationDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract NotificationDb notificationDb();
}
