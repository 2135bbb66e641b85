/*
 * Turns a BlockerX into one INSERT OR REPLACE on blocker_x. Room's insert() acquires the statement
 * compiled from createQuery(), calls bind() with the entity, executes it and releases the
 * statement.
 */
package app.blocker.dao;

import io.dalberia.blockes.database.BlockerX;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class BlockerXInsertionAdapter extends EntityInsertionAdapter {
  public BlockerXInsertionAdapter(BlockerXDao this_, RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // With nullif(?, 0), a bound uid of 0 is written as NULL, so no explicit key is stored, while
    // uid 5 is written as 5. OR REPLACE deletes any row that conflicts on a unique column before
    // inserting.
    return "INSERT OR REPLACE INTO `blocker_x`(`uid`,`block_name`,`web_or_app`,`package_name`,`white_list_package_name`,`firebase_id`,`web_uid`,`is_supported`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object o) {
    BlockerX value = (BlockerX) o;
    stmt.bindLong(1, (long) value.uid);
    if (value.blockName == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.blockName);
    }
    if (value.webOrApp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.webOrApp);
    }
    if (value.packageName == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.packageName);
    }
    if (value.whiteListPackageName == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.whiteListPackageName);
    }
    if (value.firebaseId == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.firebaseId);
    }
    if (value.webUid == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.webUid);
    }
    // isSupported is stored as 1 or 0, which BlockerXDao reads back with non-zero meaning true.
    stmt.bindLong(8, value.isSupported ? 1 : 0);
  }
}
