package app.blocker.dao;

import t0.s.r;
import t0.s.y;

/**
 * Prepared statement that deletes BlockerX rows matching one uid.
 */
public class BlockerXDeleteByUidQuery extends y {
  public BlockerXDeleteByUidQuery(BlockerXDao this_, r database) {
    super(database);
  }

  @Override
  public String b() {
    // LIKE against an integer uid compares as text, so 1 matches only "1", never 10.
    final String query = "DELETE FROM blocker_x WHERE uid LIKE ?";
    return query;
  }
}
