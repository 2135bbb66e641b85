/*
 * Supplies the delete SQL whose single placeholder BlockerXDao.deleteByUid() binds to the uid,
 * which LIKE then compares as text.
 */
package app.blocker.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class BlockerXDeleteByUidQuery extends SharedSQLiteStatement {
  public BlockerXDeleteByUidQuery(BlockerXDao this_, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String query = "DELETE FROM blocker_x WHERE uid LIKE ?";
    return query;
  }
}
