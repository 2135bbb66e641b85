/*
 * Room database implementation for the blocker_x and child_apps tables. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema, then registers it
 * as the callback of a helper from the configured SQLite factory. clearAllTables empties both
 * tables in one transaction. The two DAO getters each build one instance on first use under this
 * object's lock and return that same instance afterwards.
 */
package io.dalberia.blockes.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.blocker.dao.BlockerXDao;
import app.blocker.dao.ChildAppsDao;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the double-checked read in blockerXDao sees a fully built DAO without taking the
   * lock.
   */
  public volatile BlockerXDao _blockerXDao;

  public volatile ChildAppsDao _childAppsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 of the schema. The first hash passed at the end must equal the one written to
    // room_master_table in createAllTables; Room compares the stored hash on open to detect a schema change
    // without a version bump.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Creates the schema on a fresh database. Column types and NOT NULL flags must match the
      // checks in validateMigration, or the next open fails.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocker_x` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `block_name` TEXT, `web_or_app` TEXT, `package_name` TEXT, `white_list_package_name` TEXT, `firebase_id` TEXT, `web_uid` TEXT, `is_supported` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child_apps` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_name` TEXT, `package_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed id with INSERT OR REPLACE keeps exactly one hash row, even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c39c7a2cb74662eb6ec8555a07ce0b1d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `blocker_x`");
        _db.execSQL("DROP TABLE IF EXISTS `child_apps`");
      }

      // Only checks that no registered callback is null. A null entry throws here instead of
      // failing later in onOpen.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up and callbacks run, so both already work against the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBlockerX = new HashMap<String, TableInfo.Column>(8);
        // Primary key position 1 marks uid as the sole key column; 0 means the column is not part
        // of the key. The third argument is the NOT NULL flag, true here only for uid and
        // is_supported.
        _columnsBlockerX.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBlockerX.put("block_name", new TableInfo.Column("block_name", "TEXT", false, 0));
        _columnsBlockerX.put("web_or_app", new TableInfo.Column("web_or_app", "TEXT", false, 0));
        _columnsBlockerX.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
        _columnsBlockerX.put("white_list_package_name", new TableInfo.Column("white_list_package_name", "TEXT", false, 0));
        _columnsBlockerX.put("firebase_id", new TableInfo.Column("firebase_id", "TEXT", false, 0));
        _columnsBlockerX.put("web_uid", new TableInfo.Column("web_uid", "TEXT", false, 0));
        _columnsBlockerX.put("is_supported", new TableInfo.Column("is_supported", "INTEGER", true, 0));
        // Both sets are empty, so the expected table declares no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockerX = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockerX = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockerX = new TableInfo("blocker_x", _columnsBlockerX, _foreignKeysBlockerX, _indicesBlockerX);
        // Reads the live table's columns, keys and indices; any difference in name, type,
        // nullability or key position fails the equals check below and aborts the open.
        final TableInfo _existingBlockerX = TableInfo.read(_db, "blocker_x");
        if (!_infoBlockerX.equals(_existingBlockerX)) {
          throw new IllegalStateException("Migration didn't properly handle blocker_x(io.dalberia.blockes.database.BlockerX).\n"
                  + " Expected:\n" + _infoBlockerX + "\n"
                  + " Found:\n" + _existingBlockerX);
        }
        final HashMap<String, TableInfo.Column> _columnsChildApps = new HashMap<String, TableInfo.Column>(3);
        _columnsChildApps.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsChildApps.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0));
        _columnsChildApps.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildApps = new TableInfo("child_apps", _columnsChildApps, _foreignKeysChildApps, _indicesChildApps);
        final TableInfo _existingChildApps = TableInfo.read(_db, "child_apps");
        if (!_infoChildApps.equals(_existingChildApps)) {
          throw new IllegalStateException("Migration didn't properly handle child_apps(io.dalberia.blockes.database.ChildApps).\n"
                  + " Expected:\n" + _infoChildApps + "\n"
                  + " Found:\n" + _existingChildApps);
        }
      }
    }, "c39c7a2cb74662eb6ec8555a07ce0b1d", "fb8e6ca4b854d5159f1378ae2b613980");
    final Context context = configuration.context;
    final String name = configuration.name;
    // Checked only after the delegate is built; a null context stops before any SQLite helper is
    // created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Passing the RoomOpenHelper as callback is what makes the delegate methods above run when
    // SQLite creates, opens or upgrades the file.
    final SupportSQLiteOpenHelper.Configuration configBuilder = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _config = configuration.sqliteOpenHelperFactory.create(configBuilder);
    return _config;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction; if either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `blocker_x`");
      _db.execSQL("DELETE FROM `child_apps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete; the FULL checkpoint copies the write-ahead log back into
      // the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the two named tables are watched for changes.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
    Map<String, Set<String>> _viewTables = Collections.emptyMap();
    return new InvalidationTracker(this, _shadowTablesMap , _viewTables, "blocker_x","child_apps");
  }

  @Override
  public BlockerXDao blockerXDao() {
    if (_blockerXDao != null) {
      return _blockerXDao;
    } else {
      // Second null check under the lock stops two threads that both saw null from each creating a
      // DAO.
      synchronized(this) {
        if(_blockerXDao == null) {
          _blockerXDao = new BlockerXDao(this);
        }
        return _blockerXDao;
      }
    }
  }

  @Override
  public ChildAppsDao childAppsDao() {
    if (_childAppsDao != null) {
      return _childAppsDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as blockerXDao, sharing this object's lock.
        if(_childAppsDao == null) {
          _childAppsDao = new ChildAppsDao(this);
        }
        return _childAppsDao;
      }
    }
  }
}
