package app.blocker.dao;

import t0.s.r;
import t0.s.y;

/**
 * Prepared statement that rewrites only web_or_app for one uid.
 */
public class BlockerXUpdateWebOrAppQuery extends y {
  public BlockerXUpdateWebOrAppQuery(BlockerXDao this_, r database) {
    super(database);
  }

  @Override
  public String b() {
    final String query = "UPDATE blocker_x SET web_or_app = ? WHERE uid =?";
    return query;
  }
}
