package app.blocker.dao;

import t0.s.r;
import t0.s.y;

/**
 * Prepared statement that deletes child_apps rows matching one uid.
 */
public class ChildAppsDeleteByUidQuery extends y {
  public ChildAppsDeleteByUidQuery(ChildAppsDao this_, r database) {
    super(database);
  }

  @Override
  public String b() {
    // An integer uid under LIKE compares as text, so this matches the exact uid.
    final String query = "DELETE FROM child_apps WHERE uid LIKE ?";
    return query;
  }
}
