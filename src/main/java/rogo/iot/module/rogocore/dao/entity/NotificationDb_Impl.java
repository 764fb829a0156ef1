/*
 * Empties the RogoNotification table and does nothing else: clear runs a shared DELETE with no
 * arguments inside a transaction, then hands the statement back for reuse.
 */
package rogo.iot.module.rogocore.dao.entity;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoNotification;

/**
 * Implements NotificationDb over the RogoNotification table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDb_Impl implements NotificationDb {
  private final RoomDatabase __db;

  // Prepared once in the constructor and reused by every clear call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public NotificationDb_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RogoNotification";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // the table keeps its earlier rows.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so a failed clear still frees the statement.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Returns an empty list because no column is mapped through a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
