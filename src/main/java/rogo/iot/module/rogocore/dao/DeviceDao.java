/*
 * Room database for device records, created once by init and read by AppDao through deviceDb.
 */
package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.DeviceDb;

public abstract class DeviceDao extends RoomDatabase {
    public static DeviceDao deviceDao;

    /**
     * Later calls keep the first instance. Main-thread queries are allowed, and a version change
     * wipes the tables.
     */
    public static void init(Context context) {
        if (deviceDao == null) {

            deviceDao = Room.databaseBuilder(context, DeviceDao.class, "RogoDeviceDao")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();


        }
    }

    public abstract DeviceDb deviceDb();
}
