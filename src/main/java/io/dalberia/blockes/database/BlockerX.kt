/*
 * Room entity for the blocker_x table. Each row is one block entry, and a uid of 0 lets Room
 * generate the key on insert. isSupported is stored as an INTEGER, matching the NOT NULL DEFAULT 0
 * column added by the 2-to-4 migration.
 */
package io.dalberia.blockes.database

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "blocker_x")
data class BlockerX(
    @JvmField @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    @JvmField @ColumnInfo(name = "block_name") var blockName: String? = null,
    @JvmField @ColumnInfo(name = "web_or_app") var webOrApp: String? = null,
    @JvmField @ColumnInfo(name = "package_name") var packageName: String? = null,
    @JvmField @ColumnInfo(name = "white_list_package_name") var whiteListPackageName: String? = null,
    @JvmField @ColumnInfo(name = "firebase_id") var firebaseId: String? = null,
    @JvmField @ColumnInfo(name = "web_uid") var webUid: String? = null,

    @JvmField @ColumnInfo(name = "is_supported") var isSupported: Boolean = false
)
