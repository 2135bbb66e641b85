/*
 * Supplies the SQL that BlockerXDao.deleteAll() runs to remove every blocker_x row, compiled once
 * and reused across calls.
 */
package app.blocker.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class BlockerXDeleteAllQuery extends SharedSQLiteStatement {
  public BlockerXDeleteAllQuery(BlockerXDao this_, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String query = "DELETE FROM blocker_x";
    return query;
  }
}
