package app.blocker.dao;

import t0.s.r;
import t0.s.y;

/**
 * Prepared statement that empties the child_apps table.
 */
public class ChildAppsDeleteAllQuery extends y {
  public ChildAppsDeleteAllQuery(ChildAppsDao this_, r database) {
    super(database);
  }

  @Override
  public String b() {
    final String query = "DELETE FROM child_apps";
    return query;
  }
}
