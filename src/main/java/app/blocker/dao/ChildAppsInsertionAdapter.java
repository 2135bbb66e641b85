/*
 * Binds a ChildApps into one INSERT OR REPLACE on child_apps, with placeholders 1 to 3 taking uid,
 * app_name and package_name.
 */
package app.blocker.dao;

import io.dalberia.blockes.database.ChildApps;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ChildAppsInsertionAdapter extends EntityInsertionAdapter {
  public ChildAppsInsertionAdapter(ChildAppsDao this_, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // With nullif(?, 0), uid 0 is written as NULL and uid 5 as 5. A row that conflicts on a unique
    // column is deleted before the insert.
    return "INSERT OR REPLACE INTO `child_apps`(`uid`,`app_name`,`package_name`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object o) {
    ChildApps value = (ChildApps) o;
    stmt.bindLong(1, (long) value.uid);
    if (value.appName == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.appName);
    }
    if (value.packageName == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.packageName);
    }
  }
}
