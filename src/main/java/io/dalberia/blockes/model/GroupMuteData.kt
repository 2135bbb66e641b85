/*
 * Mutable, all-nullable holder for a chat room id, a mute length in hours and a mute start time.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class GroupMuteData(
    var activeChatRoomId: String? = null,
    var muteDurationHours: Int? = null,
    var muteStartTime: Long? = null
)
