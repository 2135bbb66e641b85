package io.dalberia.blockes.database

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "blocker_x")
data class BlockerX(
    @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    @ColumnInfo(name = "block_name") var blockName: String? = null,
    @ColumnInfo(name = "web_or_app") var webOrApp: String? = null,
    @ColumnInfo(name = "package_name") var packageName: String? = null,
    @ColumnInfo(name = "white_list_package_name") var whiteListPackageName: String? = null,
    @ColumnInfo(name = "firebase_id") var firebaseId: String? = null,
    @ColumnInfo(name = "web_uid") var webUid: String? = null,

    @ColumnInfo(name = "is_supported") var isSupported: Boolean = false
)
