/*
 * Supplies the delete SQL whose single placeholder ChildAppsDao.deleteByUid() binds to the uid,
 * which LIKE then compares as text.
 */
package app.blocker.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ChildAppsDeleteByUidQuery extends SharedSQLiteStatement {
  public ChildAppsDeleteByUidQuery(ChildAppsDao this_, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String query = "DELETE FROM child_apps WHERE uid LIKE ?";
    return query;
  }
}
