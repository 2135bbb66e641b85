/*
 * Room entity for child_apps rows holding an app name and package name; its columns mirror the
 * table created in MIGRATION_4_5.
 */
package io.dalberia.blockes.database

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "child_apps")
data class ChildApps(
    @JvmField @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    @JvmField @ColumnInfo(name = "app_name") var appName: String? = null,
    @JvmField @ColumnInfo(name = "package_name") var packageName: String? = null
)
