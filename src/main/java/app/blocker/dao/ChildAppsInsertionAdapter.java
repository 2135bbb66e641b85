package app.blocker.dao;

import io.dalberia.blockes.database.ChildApps;

import t0.s.b;
import t0.s.r;
import t0.u.a.f.i;

/**
 * Adapter that writes a whole ChildApps row through one INSERT OR REPLACE statement.
 */
public class ChildAppsInsertionAdapter extends b {
  public ChildAppsInsertionAdapter(ChildAppsDao this_, r __db) {
    super(__db);
  }

  @Override
  public String b() {
    // A uid of 0 becomes NULL so SQLite generates a new one; a nonzero uid replaces the existing
    // row.
    return "INSERT OR REPLACE INTO `child_apps`(`uid`,`app_name`,`package_name`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public void d(i stmt, Object o) {
    ChildApps value = (ChildApps) o;
    stmt.f.bindLong(1, (long) value.uid);
    if (value.appName == null) {
      stmt.f.bindNull(2);
    } else {
      stmt.f.bindString(2, value.appName);
    }
    if (value.packageName == null) {
      stmt.f.bindNull(3);
    } else {
      stmt.f.bindString(3, value.packageName);
    }
  }
}
