/*
 * Declares the Room queries for the ExceptionData table. Inserts replace a conflicting row, and
 * deletion works by column i or on every row. Reads return one row by i or by t, all rows, or the
 * largest t.
 */
package rogo.iot.module.rogocore.dao.entity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.ExceptionData;

@Dao
public interface ExceptionDb {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ExceptionData device);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Collection<ExceptionData> devices);

    @Query("DELETE FROM ExceptionData WHERE i = :index")
    void delete(int index);

    @Query("DELETE FROM ExceptionData")
    void clear();

    @Query("SELECT max(t) AS Maximum FROM ExceptionData")
    long getCurrent();

    @Query("SELECT * FROM ExceptionData WHERE i == :i")
    ExceptionData get(int i);

    @Query("SELECT * FROM ExceptionData WHERE t == :t")
    ExceptionData get(long t);

    @Query("SELECT * FROM ExceptionData")
    List<ExceptionData> getAll();
}
