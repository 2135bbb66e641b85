package app.blocker.dao;

import android.database.Cursor;

import io.dalberia.blockes.database.ChildApps;

import java.util.ArrayList;
import java.util.List;

import t0.s.b;
import t0.s.r;
import t0.s.w;
import t0.s.y;
import t0.u.a.f.i;

/**
 * Data access for the child_apps table; each write runs inside its own transaction on __db.
 */
public final class ChildAppsDao {
  public final r __db;

  public final b __insertionAdapterOfChildApps;

  public final y __preparedStmtOfDeleteByUid;

  public final y __preparedStmtOfDeleteAll;

  public ChildAppsDao(r __db) {
    this.__db = __db;
    this.__insertionAdapterOfChildApps = new ChildAppsInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteByUid = new ChildAppsDeleteByUidQuery(this, __db);
    this.__preparedStmtOfDeleteAll = new ChildAppsDeleteAllQuery(this, __db);
  }

  /**
   * Inserts or replaces one row; l() before g() commits, and an exception before l() rolls back.
   */
  public void insert(final ChildApps childApps) {
    __db.c();
    try {
      __insertionAdapterOfChildApps.e(childApps);
      __db.l();
    } finally {
      __db.g();
    }
  }

  /**
   * Deletes the row for uid; the borrowed statement is returned in finally after the transaction
   * ends.
   */
  public void deleteByUid(int uid) {
    final i _stmt = __preparedStmtOfDeleteByUid.a();
    __db.c();
    try {
      int _argIndex = 1;
      _stmt.f.bindLong(_argIndex, (long) uid);
      _stmt.d();
      __db.l();
    } finally {
      __db.g();
      __preparedStmtOfDeleteByUid.c(_stmt);
    }
  }

  /**
   * Removes every child_apps row in one transaction.
   */
  public void deleteAll() {
    final i _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.d();
      __db.l();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  /**
   * Returns all rows ordered by app_name; an empty table gives an empty list, never null.
   */
  public List<ChildApps> getAll() {
    final String _sql = "SELECT * FROM child_apps ORDER BY app_name";
    final w _statement = w.j(_sql, 0);
    final Cursor _cursor = __db.k(_statement, null);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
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
      _statement.s();
    }
  }

  /**
   * Returns the first row whose package_name matches as a LIKE pattern, so % and _ act as
   * wildcards and ASCII case is ignored; null when nothing matches or packageName is null.
   */
  public ChildApps getByPackageName(String packageName) {
    final String _sql = "SELECT * FROM child_apps where package_name LIKE ?";
    final w _statement = w.j(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.m(_argIndex);
    } else {
      _statement.r(_argIndex, packageName);
    }
    final Cursor _cursor = __db.k(_statement, null);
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
        _result = new ChildApps(_tmpUid,_tmpAppName,_tmpPackageName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.s();
    }
  }
}
