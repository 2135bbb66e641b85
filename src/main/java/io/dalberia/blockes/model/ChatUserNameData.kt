/*
 * Holds one chat user's profile and chat statistics as a mutable record: user ids, display name,
 * notification times, device token, active room, scores, counts and report reasons. Every property
 * is nullable and has a default; scores and counters start at zero, everything else at null.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

/**
 * Keep stops minification from removing or renaming this class. Because every constructor
 * parameter has a default, Kotlin also generates a no-argument constructor.
 */
@Keep
data class ChatUserNameData(
    var uid: String? = null,
    var otherUid: String? = null,
    var chatUserName: String? = null,
    var chatReportReasonText: String? = null,
    var lastNotificationSendTimeStemp: String? = null,
    var lastNotificationReciveTimeStemp: String? = null,
    var userTimeZone: String? = null,
    var chatRequestDeviceToken: String? = null,
    var activeChatRoom: Map<String, Long>? = null,
    var activeChatRoomId: String? = null,
    var deviceLanguage: String? = null,
    var chatScore: Double? = 0.0,
    var chatScoreGroup: Double? = 0.0, // group score
    var chatDislikeCount: Long? = 0,
    var chatReportCount: Long? = 0,
    var chatLikeCount: Long? = 0,
    var chatMessageCount: Long? = 0,
    var chatMessageCountGroup: Map<String, Long>? = null,
    var chatMessageCountGroupTotal: Long? = 0,
    var chatDuration: Long? = 0,
    var lastMessageTimeInActiveRoom: Long? = null,
    var requestNotificationCount: Long? = null,
    var requestNotificationTimeStamp: Long? = null,
    var chatReportReason: Map<String, ChatReportReasonData>? = null, // chat Report Reason
    var requestNotiQuery: String? = null,
    var deviceInfo: String? = null,
    var chatInfo: Map<String, Any?>? = null,
    var currentAppVersionCode: Long? = null,
)
