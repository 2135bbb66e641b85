/*
 * Supplies the update SQL for web_or_app alone. BlockerXDao.updateWebOrApp() binds the new value
 * first and the uid second.
 */
package app.blocker.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class BlockerXUpdateWebOrAppQuery extends SharedSQLiteStatement {
  public BlockerXUpdateWebOrAppQuery(BlockerXDao this_, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String query = "UPDATE blocker_x SET web_or_app = ? WHERE uid =?";
    return query;
  }
}
