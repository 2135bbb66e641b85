package app.blocker.dao;

import t0.s.r;
import t0.s.y;

/**
 * Prepared statement that empties the blocker_x table.
 */
public class BlockerXDeleteAllQuery extends y {
  public BlockerXDeleteAllQuery(BlockerXDao this_, r database) {
    super(database);
  }

  @Override
  public String b() {
    final String query = "DELETE FROM blocker_x";
    return query;
  }
}
