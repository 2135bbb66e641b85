/*
 * Reads and writes rows of the blocker_x table on a RoomDatabase. Writes go through one insertion
 * adapter and four shared update or delete statements built in the constructor, and each write
 * runs in its own transaction. Reads take a pooled RoomSQLiteQuery per call, bind any argument,
 * and map cursor rows to BlockerX through the same eight-column mapping. The single-row reads
 * return the first row or null, and the list reads return every row. Every read closes its cursor
 * and releases its query in a finally block, even when mapping throws.
 */
package app.blocker.dao;

import android.database.Cursor;

import io.dalberia.blockes.database.BlockerX;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BlockerXDao {
  /**
   * The database that all statements and queries run against; it also owns the transactions opened
   * by the write methods.
   */
  public final RoomDatabase __db;

  /**
   * Binds a BlockerX into an INSERT OR REPLACE statement; only insert() uses it.
   */
  public final EntityInsertionAdapter __insertionAdapterOfBlockerX;

  /**
   * Each shared statement serves one write method. It must be acquired before binding and released
   * after the transaction ends so that a later call can reuse the compiled statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Its three placeholders are bound in SQL order: web_or_app, then firebase_id, then uid.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateWebOrAppAndFirebaseId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateWebOrApp;

  /**
   * Each adapter and statement is created once against the same database. Room compiles the SQL
   * later, when a statement is first acquired, not here.
   */
  public BlockerXDao(RoomDatabase __db) {
    this.__db = __db;
    new AtomicBoolean(false);
    this.__insertionAdapterOfBlockerX = new BlockerXInsertionAdapter(this, __db);
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteByUid = new BlockerXDeleteByUidQuery(this, __db);
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteAll = new BlockerXDeleteAllQuery(this, __db);
    this.__preparedStmtOfUpdateWebOrAppAndFirebaseId = new BlockerXUpdateWebOrAppAndFirebaseIdQuery(this, __db);
    this.__preparedStmtOfUpdateWebOrApp = new BlockerXUpdateWebOrAppQuery(this, __db);
  }

  public void insert(final BlockerX blockerX) {
    // Opens the transaction; setTransactionSuccessful() marks it successful and endTransaction() ends it, so an exception before setTransactionSuccessful()
    // rolls the insert back.
    __db.beginTransaction();
    try {
      // Under the adapter's SQL, a uid of 0 is written as NULL. A row that conflicts on a unique
      // column is deleted and replaced, not rejected.
      __insertionAdapterOfBlockerX.insert(blockerX);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows whose uid matches under the statement's LIKE comparison, which compares text
   * forms: 4 removes uid 4 but not 14. The row count from executeUpdateDelete() is discarded, so a
   * uid that is not present deletes nothing and raises no error.
   */
  public void deleteByUid(int uid) {
    // The compiled statement is borrowed here and must go back through release() in the finally block,
    // even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long) uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction() so the statement is not handed back while its transaction is still
      // open.
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  /**
   * Empties blocker_x in one transaction, so a failure partway leaves every row in place.
   */
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Overwrites web_or_app and firebase_id on the row whose uid equals the argument. A null string
   * is bound as SQL NULL, which clears that column instead of leaving it unchanged.
   */
  public void updateWebOrAppAndFirebaseId(String webOrAppUrlSplit, String firebaseId, int uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWebOrAppAndFirebaseId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (webOrAppUrlSplit == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, webOrAppUrlSplit);
      }
      _argIndex = 2;
      if (firebaseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, firebaseId);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, (long) uid);
      // When no row has that uid, nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWebOrAppAndFirebaseId.release(_stmt);
    }
  }

  /**
   * Works like updateWebOrAppAndFirebaseId() but sets only web_or_app, so firebase_id keeps its
   * stored value. A null value clears web_or_app.
   */
  public void updateWebOrApp(String webOrAppUrlSplit, int uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWebOrApp.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (webOrAppUrlSplit == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, webOrAppUrlSplit);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, (long) uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWebOrApp.release(_stmt);
    }
  }

  /**
   * The url is used as a LIKE pattern, so % and _ inside it act as wildcards and ASCII letters
   * match regardless of case. A null url binds NULL, which LIKE never matches, so the result is
   * null.
   */
  public BlockerX getByWebOrApp(String url) {
    final String _sql = "SELECT * FROM blocker_x where web_or_app LIKE ?";
    // The 1 is the number of placeholders. The query object comes from a shared pool and must go
    // back through release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indexes are resolved by name once, before any row is read. If a column is missing,
      // getColumnIndexOrThrow throws IllegalArgumentException instead of reading a wrong slot.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlockName = _cursor.getColumnIndexOrThrow("block_name");
      final int _cursorIndexOfWebOrApp = _cursor.getColumnIndexOrThrow("web_or_app");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfWhiteListPackageName = _cursor.getColumnIndexOrThrow("white_list_package_name");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebase_id");
      final int _cursorIndexOfWebUid = _cursor.getColumnIndexOrThrow("web_uid");
      final int _cursorIndexOfIsSupported = _cursor.getColumnIndexOrThrow("is_supported");
      final BlockerX _result;
      // moveToFirst() is false for an empty result, which leads to the null return. When several
      // rows match, only the first one returned is mapped, and with no ORDER BY SQLite decides
      // which row that is.
      if(_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpBlockName;
        _tmpBlockName = _cursor.getString(_cursorIndexOfBlockName);
        final String _tmpWebOrApp;
        _tmpWebOrApp = _cursor.getString(_cursorIndexOfWebOrApp);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpWhiteListPackageName;
        _tmpWhiteListPackageName = _cursor.getString(_cursorIndexOfWhiteListPackageName);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        final String _tmpWebUid;
        _tmpWebUid = _cursor.getString(_cursorIndexOfWebUid);
        final boolean _tmpIsSupported;
        final int _tmp;
        // is_supported is read as an integer and any non-zero value becomes true. For example, 1
        // gives true and 0 gives false, matching the 1 or 0 the insertion adapter writes.
        _tmp = _cursor.getInt(_cursorIndexOfIsSupported);
        _tmpIsSupported = _tmp != 0;
        // The constructor arguments follow the column order uid, block_name, web_or_app,
        // package_name, white_list_package_name, firebase_id, web_uid, is_supported. If the
        // BlockerX constructor changes, every mapping in this class must change with it.
        _result = new BlockerX(_tmpUid,_tmpBlockName,_tmpWebOrApp,_tmpPackageName,_tmpWhiteListPackageName,_tmpFirebaseId,_tmpWebUid,_tmpIsSupported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even when mapping throws, so the cursor is not left open and the pooled
      // query is returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by package_name using the same LIKE rules as getByWebOrApp(). For example, "com.%"
   * matches any package starting with "com.". Returns the first match, or null when none or when
   * the argument is null.
   */
  public BlockerX getByPackageName(String packageName) {
    final String _sql = "SELECT * FROM blocker_x where package_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlockName = _cursor.getColumnIndexOrThrow("block_name");
      final int _cursorIndexOfWebOrApp = _cursor.getColumnIndexOrThrow("web_or_app");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfWhiteListPackageName = _cursor.getColumnIndexOrThrow("white_list_package_name");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebase_id");
      final int _cursorIndexOfWebUid = _cursor.getColumnIndexOrThrow("web_uid");
      final int _cursorIndexOfIsSupported = _cursor.getColumnIndexOrThrow("is_supported");
      final BlockerX _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpBlockName;
        _tmpBlockName = _cursor.getString(_cursorIndexOfBlockName);
        final String _tmpWebOrApp;
        _tmpWebOrApp = _cursor.getString(_cursorIndexOfWebOrApp);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpWhiteListPackageName;
        _tmpWhiteListPackageName = _cursor.getString(_cursorIndexOfWhiteListPackageName);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        final String _tmpWebUid;
        _tmpWebUid = _cursor.getString(_cursorIndexOfWebUid);
        final boolean _tmpIsSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupported);
        _tmpIsSupported = _tmp != 0;
        _result = new BlockerX(_tmpUid,_tmpBlockName,_tmpWebOrApp,_tmpPackageName,_tmpWhiteListPackageName,_tmpFirebaseId,_tmpWebUid,_tmpIsSupported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public BlockerX getByUid(int uid) {
    // LIKE compares the text forms of the column and the bound integer. Because digits contain no
    // wildcards, only a uid with exactly the same digits matches: 12 matches uid 12 but not 112.
    final String _sql = "SELECT * FROM blocker_x where uid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlockName = _cursor.getColumnIndexOrThrow("block_name");
      final int _cursorIndexOfWebOrApp = _cursor.getColumnIndexOrThrow("web_or_app");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfWhiteListPackageName = _cursor.getColumnIndexOrThrow("white_list_package_name");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebase_id");
      final int _cursorIndexOfWebUid = _cursor.getColumnIndexOrThrow("web_uid");
      final int _cursorIndexOfIsSupported = _cursor.getColumnIndexOrThrow("is_supported");
      final BlockerX _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpBlockName;
        _tmpBlockName = _cursor.getString(_cursorIndexOfBlockName);
        final String _tmpWebOrApp;
        _tmpWebOrApp = _cursor.getString(_cursorIndexOfWebOrApp);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpWhiteListPackageName;
        _tmpWhiteListPackageName = _cursor.getString(_cursorIndexOfWhiteListPackageName);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        final String _tmpWebUid;
        _tmpWebUid = _cursor.getString(_cursorIndexOfWebUid);
        final boolean _tmpIsSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupported);
        _tmpIsSupported = _tmp != 0;
        _result = new BlockerX(_tmpUid,_tmpBlockName,_tmpWebOrApp,_tmpPackageName,_tmpWhiteListPackageName,_tmpFirebaseId,_tmpWebUid,_tmpIsSupported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public BlockerX getWithNullFirebaseId() {
    // NULLIF turns an empty firebase_id into NULL, so rows whose firebase_id is NULL or empty both
    // match. A value of '' becomes NULL and matches, while 'abc' stays 'abc' and is skipped. Only
    // the first such row is returned, or null when none exists.
    final String _sql = "SELECT * from blocker_x WHERE NULLIF(firebase_id, '') IS NULL";
    // The query has no placeholders, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlockName = _cursor.getColumnIndexOrThrow("block_name");
      final int _cursorIndexOfWebOrApp = _cursor.getColumnIndexOrThrow("web_or_app");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfWhiteListPackageName = _cursor.getColumnIndexOrThrow("white_list_package_name");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebase_id");
      final int _cursorIndexOfWebUid = _cursor.getColumnIndexOrThrow("web_uid");
      final int _cursorIndexOfIsSupported = _cursor.getColumnIndexOrThrow("is_supported");
      final BlockerX _result;
      if (_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpBlockName;
        _tmpBlockName = _cursor.getString(_cursorIndexOfBlockName);
        final String _tmpWebOrApp;
        _tmpWebOrApp = _cursor.getString(_cursorIndexOfWebOrApp);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpWhiteListPackageName;
        _tmpWhiteListPackageName = _cursor.getString(_cursorIndexOfWhiteListPackageName);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        final String _tmpWebUid;
        _tmpWebUid = _cursor.getString(_cursorIndexOfWebUid);
        final boolean _tmpIsSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupported);
        _tmpIsSupported = _tmp != 0;
        _result = new BlockerX(_tmpUid,_tmpBlockName,_tmpWebOrApp,_tmpPackageName,_tmpWhiteListPackageName,_tmpFirebaseId,_tmpWebUid,_tmpIsSupported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose web_or_app contains a 6 followed by at least one more character, since
   * _ requires exactly one character after the 6. "a6b" matches, but "a6" does not.
   */
  public List<BlockerX> getBlockersWithWebOrAppSix() {
    final String _sql = "SELECT * FROM blocker_x where web_or_app like '%6_%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlockName = _cursor.getColumnIndexOrThrow("block_name");
      final int _cursorIndexOfWebOrApp = _cursor.getColumnIndexOrThrow("web_or_app");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfWhiteListPackageName = _cursor.getColumnIndexOrThrow("white_list_package_name");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebase_id");
      final int _cursorIndexOfWebUid = _cursor.getColumnIndexOrThrow("web_uid");
      final int _cursorIndexOfIsSupported = _cursor.getColumnIndexOrThrow("is_supported");
      // The list is sized from getCount() up front. An empty result gives an empty list, never
      // null.
      final List<BlockerX> _result = new ArrayList<BlockerX>(_cursor.getCount());
      // moveToNext() starts before the first row, so the loop visits each row once, in cursor
      // order.
      while(_cursor.moveToNext()) {
        final BlockerX _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpBlockName;
        _tmpBlockName = _cursor.getString(_cursorIndexOfBlockName);
        final String _tmpWebOrApp;
        _tmpWebOrApp = _cursor.getString(_cursorIndexOfWebOrApp);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpWhiteListPackageName;
        _tmpWhiteListPackageName = _cursor.getString(_cursorIndexOfWhiteListPackageName);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        final String _tmpWebUid;
        _tmpWebUid = _cursor.getString(_cursorIndexOfWebUid);
        final boolean _tmpIsSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupported);
        _tmpIsSupported = _tmp != 0;
        _item = new BlockerX(_tmpUid,_tmpBlockName,_tmpWebOrApp,_tmpPackageName,_tmpWhiteListPackageName,_tmpFirebaseId,_tmpWebUid,_tmpIsSupported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public List<BlockerX> getBlockersWithNumericWebOrApp() {
    // The OR chain accepts web_or_app containing any digit from 1 to 7 followed by at least one
    // more character. "x3y" matches, while "x3", "x0y" and "x8y" do not. A row that matches
    // several patterns still appears once, because the WHERE clause filters each row a single
    // time.
    final String _sql = "SELECT * FROM blocker_x where web_or_app like '%1_%'  or web_or_app like '%2_%' or web_or_app like '%3_%' or web_or_app like '%4_%' or web_or_app like '%5_%' or web_or_app like '%6_%'  or web_or_app like '%7_%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlockName = _cursor.getColumnIndexOrThrow("block_name");
      final int _cursorIndexOfWebOrApp = _cursor.getColumnIndexOrThrow("web_or_app");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfWhiteListPackageName = _cursor.getColumnIndexOrThrow("white_list_package_name");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebase_id");
      final int _cursorIndexOfWebUid = _cursor.getColumnIndexOrThrow("web_uid");
      final int _cursorIndexOfIsSupported = _cursor.getColumnIndexOrThrow("is_supported");
      final List<BlockerX> _result = new ArrayList<BlockerX>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlockerX _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpBlockName;
        _tmpBlockName = _cursor.getString(_cursorIndexOfBlockName);
        final String _tmpWebOrApp;
        _tmpWebOrApp = _cursor.getString(_cursorIndexOfWebOrApp);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpWhiteListPackageName;
        _tmpWhiteListPackageName = _cursor.getString(_cursorIndexOfWhiteListPackageName);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        final String _tmpWebUid;
        _tmpWebUid = _cursor.getString(_cursorIndexOfWebUid);
        final boolean _tmpIsSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupported);
        _tmpIsSupported = _tmp != 0;
        _item = new BlockerX(_tmpUid,_tmpBlockName,_tmpWebOrApp,_tmpPackageName,_tmpWhiteListPackageName,_tmpFirebaseId,_tmpWebUid,_tmpIsSupported);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite scans them, because no ORDER BY is given.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
