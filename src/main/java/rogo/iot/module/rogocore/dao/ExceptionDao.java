package rogo.iot.module.rogocore.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import rogo.iot.module.rogocore.dao.entity.ExceptionDb;

/**
 * Room database holding only the ExceptionData table. The single instance is kept in exceptionDao
 * once init runs.
 */
public abstract class ExceptionDao extends RoomDatabase {
    public static ExceptionDao exceptionDao;

    /**
     * Main-thread queries are allowed. On a schema version change without a migration, the table
     * is dropped and rebuilt empty.
     */
    public static void init(Context context) {
        if (exceptionDao == null) {
            exceptionDao = Room.databaseBuilder(context, ExceptionDao.class, "RogoExceptionDao")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
    }

    public abstract ExceptionDb exceptionDb();
}
