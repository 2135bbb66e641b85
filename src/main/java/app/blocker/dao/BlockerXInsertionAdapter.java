package app.blocker.dao;

import io.dalberia.blockes.database.BlockerX;

import t0.s.b;
import t0.s.r;
import t0.u.a.f.i;

/**
 * Adapter that writes a whole BlockerX row through one INSERT OR REPLACE statement.
 */
public class BlockerXInsertionAdapter extends b {
  public BlockerXInsertionAdapter(BlockerXDao this_, r __db) {
    super(__db);
  }

  @Override
  public String b() {
    // nullif(?, 0) turns a uid of 0 into NULL so SQLite assigns a fresh rowid; any other uid
    // replaces the row that already has it.
    return "INSERT OR REPLACE INTO `blocker_x`(`uid`,`block_name`,`web_or_app`,`package_name`,`white_list_package_name`,`firebase_id`,`web_uid`,`is_supported`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  @Override
  public void d(i stmt, Object o) {
    BlockerX value = (BlockerX) o;
    stmt.f.bindLong(1, (long) value.uid);
    if (value.blockName == null) {
      stmt.f.bindNull(2);
    } else {
      stmt.f.bindString(2, value.blockName);
    }
    if (value.webOrApp == null) {
      stmt.f.bindNull(3);
    } else {
      stmt.f.bindString(3, value.webOrApp);
    }
    if (value.packageName == null) {
      stmt.f.bindNull(4);
    } else {
      stmt.f.bindString(4, value.packageName);
    }
    if (value.whiteListPackageName == null) {
      stmt.f.bindNull(5);
    } else {
      stmt.f.bindString(5, value.whiteListPackageName);
    }
    if (value.firebaseId == null) {
      stmt.f.bindNull(6);
    } else {
      stmt.f.bindString(6, value.firebaseId);
    }
    if (value.webUid == null) {
      stmt.f.bindNull(7);
    } else {
      stmt.f.bindString(7, value.webUid);
    }
    // SQLite has no boolean type, so isSupported is stored as 1 or 0.
    stmt.f.bindLong(8, value.isSupported ? 1 : 0);
  }
}
