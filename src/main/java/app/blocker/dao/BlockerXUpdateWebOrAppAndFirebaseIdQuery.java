/*
 * Supplies the update SQL whose three placeholders BlockerXDao.updateWebOrAppAndFirebaseId() binds
 * in order to web_or_app, firebase_id and uid.
 */
package app.blocker.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class BlockerXUpdateWebOrAppAndFirebaseIdQuery extends SharedSQLiteStatement {
  public BlockerXUpdateWebOrAppAndFirebaseIdQuery(BlockerXDao this_, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String query = "UPDATE blocker_x SET web_or_app = ?, firebase_id= ? WHERE uid =?";
    return query;
  }
}
