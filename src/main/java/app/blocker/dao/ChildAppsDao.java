/*
 * Reads and writes child_apps rows, each holding a uid, app_name and package_name. Each write runs
 * in its own transaction, through either an insertion adapter or a shared delete statement that is
 * acquired before binding and released after the transaction ends. Reads take a pooled query, map
 * cursor rows to ChildApps by column name, and close the cursor and release the query in finally
 * blocks. getAll() returns every row sorted by app_name, and getByPackageName() returns the first
 * LIKE match or null.
 */
package app.blocker.dao;

import android.database.Cursor;

import io.dalberia.blockes.database.ChildApps;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChildAppsDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfChildApps;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each adapter and statement is built once here and reused by every call on this DAO.
   */
  public ChildAppsDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChildApps = new ChildAppsInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteByUid = new ChildAppsDeleteByUidQuery(this, __db);
    this.__preparedStmtOfDeleteAll = new ChildAppsDeleteAllQuery(this, __db);
  }

  /**
   * Inserts or replaces one row; setTransactionSuccessful() before endTransaction() commits, and an exception before setTransactionSuccessful() rolls back.
   */
  public void insert(final ChildApps childApps) {
    __db.beginTransaction();
    try {
      // Under the adapter's SQL, a uid of 0 is stored as NULL, and a row conflicting on a unique
      // column is replaced.
      __insertionAdapterOfChildApps.insert(childApps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LIKE compares text forms, so 3 removes uid 3 but not 13. When the uid is not present, nothing
   * is deleted and no error is raised.
   */
  public void deleteByUid(int uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, (long) uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  /**
   * Empties child_apps in one transaction, so a failure leaves every row in place.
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

  public List<ChildApps> getAll() {
    // ORDER BY uses SQLite's default binary collation, so NULL names sort first and uppercase
    // sorts before lowercase: "Zoo" comes before "apps".
    final String _sql = "SELECT * FROM child_apps ORDER BY app_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      // Sized from getCount(), so an empty table gives an empty list, never null.
      final List<ChildApps> _result = new ArrayList<ChildApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChildApps _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item = new ChildApps(_tmpUid,_tmpAppName,_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * packageName is a LIKE pattern, so % and _ act as wildcards and ASCII case is ignored. A null
   * argument matches nothing and returns null, and only the first returned row is mapped.
   */
  public ChildApps getByPackageName(String packageName) {
    final String _sql = "SELECT * FROM child_apps where package_name LIKE ?";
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
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final ChildApps _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        // The constructor arguments follow the order uid, app_name, package_name. The mapping here
        // must change if that constructor changes.
        _result = new ChildApps(_tmpUid,_tmpAppName,_tmpPackageName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
