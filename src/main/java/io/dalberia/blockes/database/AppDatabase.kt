/*
 * Room database at schema version 6 holding the blocker_x and child_apps tables, with one DAO for
 * each. The companion keeps a nullable shared instance and the Migration objects for upgrades from
 * versions 2, 3, 4 and 5. Room applies these only when they are passed to the database builder.
 */
package io.dalberia.blockes.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.blocker.dao.BlockerXDao
import app.blocker.dao.ChildAppsDao

@Database(entities = [(BlockerX::class),(ChildApps::class)], version = 6, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun blockerXDao(): BlockerXDao

    abstract fun childAppsDao(): ChildAppsDao
    companion object {

        var instance: AppDatabase? = null

        /**
         * This goes from 2 straight to 4 and adds both columns, while the 3-to-4 step adds only
         * white_list_package_name. A version-2 file can therefore skip version 3 entirely.
         */
        val MIGRATION_2_4: Migration = object : Migration(2, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE blocker_x ADD COLUMN is_supported INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE blocker_x ADD COLUMN white_list_package_name TEXT")
            }
        }

        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE blocker_x " + " ADD COLUMN white_list_package_name TEXT")

            }
        }

        /**
         * The column layout must match the ChildApps entity, or Room's schema check fails when the
         * database opens.
         */
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `child_apps` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_name` TEXT, `package_name` TEXT)")
            }
        }
        /**
         * Both new columns are nullable TEXT, matching the String? fields firebaseId and webUid.
         */
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE blocker_x ADD COLUMN firebase_id TEXT")
                database.execSQL("ALTER TABLE blocker_x ADD COLUMN web_uid TEXT")
            }
        }
    }
}
