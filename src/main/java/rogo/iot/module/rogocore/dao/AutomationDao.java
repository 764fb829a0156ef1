/*
 * Room database for automation records, created once by init and reached by AppDao through
 * automationDb.
 */
package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.AutomationDb;

public abstract class AutomationDao extends RoomDatabase {
    public static AutomationDao automationDao;

    /**
     * Later calls keep the first instance. Main-thread queries are allowed, and a version change
     * drops the tables.
     */
    public static void init(Context context) {
        if (automationDao == null) {
            automationDao = Room.databaseBuilder(context, AutomationDao.class, "RogoAutomationDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract AutomationDb automationDb();
}
