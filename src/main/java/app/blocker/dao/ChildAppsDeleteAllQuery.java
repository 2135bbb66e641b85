/*
 * Supplies the SQL that ChildAppsDao.deleteAll() runs to remove every child_apps row, compiled
 * once and reused across calls.
 */
package app.blocker.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ChildAppsDeleteAllQuery extends SharedSQLiteStatement {
  public ChildAppsDeleteAllQuery(ChildAppsDao this_, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String query = "DELETE FROM child_apps";
    return query;
  }
}
