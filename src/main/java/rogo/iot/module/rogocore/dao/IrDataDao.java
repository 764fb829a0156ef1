package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.IrDb;

/**
 * Room database holding only the RogoIrData table. The single instance is kept in irDataDao once
 * init runs.
 */
public abstract class IrDataDao extends RoomDatabase {
    public static IrDataDao irDataDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (irDataDao == null) {
            irDataDao = Room.databaseBuilder(context, IrDataDao.class, "RogoIrDataDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract IrDb irDb();
}
