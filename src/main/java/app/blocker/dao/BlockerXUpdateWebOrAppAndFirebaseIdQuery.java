package app.blocker.dao;

import t0.s.r;
import t0.s.y;

/**
 * Prepared statement that rewrites web_or_app and firebase_id for one uid.
 */
public class BlockerXUpdateWebOrAppAndFirebaseIdQuery extends y {
  public BlockerXUpdateWebOrAppAndFirebaseIdQuery(BlockerXDao this_, r database) {
    super(database);
  }

  @Override
  public String b() {
    final String query = "UPDATE blocker_x SET web_or_app = ?, firebase_id= ? WHERE uid =?";
    return query;
  }
}
