/*
 * Syncs a fetched chat profile into analytics user properties, the shared ChatStateHolder refs and
 * the cached user data, then writes a fresh chat-user record for the current user. Profile values
 * go first into the holder refs, and the cached user data is then filled from those refs, so the
 * refs must be set before that copy. After the profile work, whether or not a profile arrived, it
 * settles the one-time premium upload flag and, unless an upload is started, reports success
 * through the holder's callback.
 */
package app.billing.ui

import app.logging.Logger
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatDataManager
import com.google.gson.Gson
import io.dalberia.blockes.model.ChatUserNameData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.apache.commons.lang3.StringUtils
import java.util.Locale
import java.util.TimeZone

class ChatUserUploader(val holder: ChatStateHolder) :
    (ChatUserNameData?) -> Unit {
    override fun invoke(profile: ChatUserNameData?) {
        if (profile != null) {
            profile.chatMessageCountGroupTotal?.let { AppUtils.setUserProperty("groupchat_user_message_count", it.toLong()) }
            profile.chatScoreGroup?.let { AppUtils.setUserProperty("groupchat_user_score", it.toDouble()) }
            profile.chatReportCount?.let { AppUtils.setUserProperty("groupchat_user_report_count", it.toLong()) }

            try {
                val reasons = arrayListOf<String>()
                // map is used only for its side effect; entries whose value or text is null are
                // skipped, so reasons spam and abuse upload as spam,abuse.
                profile.chatReportReason?.map {
                    if (it.value?.text != null) {
                        reasons.add(it.value!!.text!!)
                    }
                }
                AppUtils.setUserPropertyArray(
                    "groupchat_user_report_reason",
                    StringUtils.join(reasons, ",")
                )
            } catch (e: Exception) {
                Logger.error(e)
            }

            profile.activeChatRoom?.let {
                val groupCount: Int = it.size
                AppUtils.setUserProperty("groupchat_user_group_count", groupCount)
            }
            profile.chatMessageCountGroup?.let {
                // An empty per-group count is not sent at all; a non-empty one goes up as a single
                // JSON string.
                if (!it.isNullOrEmpty()) {
                    val json: String = Gson().toJson(it)
                    AppUtils.setUserProperty("groupchat_user_groupwise_count", json)
                }
            }

            // Each ref is overwritten even with null, while the user-data copies below run only
            // for non-null refs, so a missing field keeps its cached value there.
            holder.chatScoreRef.value = profile.chatScoreGroup
            holder.chatLikeCountRef.value = profile.chatLikeCount
            holder.chatDislikeCountRef.value = profile.chatDislikeCount
            holder.chatReportCountRef.value = profile.chatReportCount
            holder.chatMessageCountTotalRef.value = profile.chatMessageCountGroupTotal
            holder.chatDurationRef.value = profile.chatDuration
            if (holder.chatDislikeCountRef.value != null) {
                AppUtils.getUserData().dislikeCount = holder.chatDislikeCountRef.value!!
            }
            if (holder.chatMessageCountTotalRef.value != null) {
                AppUtils.getUserData().messageCount = holder.chatMessageCountTotalRef.value!!
            }

            if (holder.chatReportCountRef.value != null) {
                // The chat button reads the report count back to decide whether chat is allowed.
                AppUtils.getUserData().reportCount = holder.chatReportCountRef.value!!
            }
            if (holder.chatDurationRef.value != null) {
                AppUtils.getUserData().lastChatTime = holder.chatDurationRef.value!!.toLong()
            }
            if (holder.chatScoreRef.value != null) {
                AppUtils.getUserData().rating = holder.chatScoreRef.value!!
            }

            // Durations mirror the active rooms exactly: the map is replaced in full, and a null
            // room set empties it.
            if (profile.activeChatRoom != null) {
                AppUtils.getUserData().durations.clear()
                AppUtils.getUserData().durations.putAll(profile.activeChatRoom!!)
            } else {
                AppUtils.getUserData().durations.clear()
            }

            // The written record sets score, like, dislike, report and duration to zero and
            // carries identity, device and room data instead; a signed-in user is required because
            // uid is read with !!.
            val mchatUserNameData = ChatUserNameData(
                uid = AppUtils.getCurrentUser()!!.uid,
                chatUserName = BlockerXAppSharePref.CHAT_USERNAME,
                userTimeZone = TimeZone.getDefault().id,
                currentAppVersionCode = AppUtils.getAppVersionCode(),
                deviceLanguage = Locale.getDefault().getLanguage(),
                chatScoreGroup = 0.0,
                chatLikeCount = 0,
                chatDislikeCount = 0,
                chatReportCount = 0,
                chatDuration = 0,
                chatInfo = AppUtils.buildChatParticipateGroup(
                    profile.activeChatRoom,
                    Locale.getDefault().language,
                    holder.chatReportCountRef.value,
                    TimeZone.getDefault().id,
                    holder.chatMessageCountTotalRef.value
                )
            )

            ChatDataManager().updateChatUserName(mchatUserNameData, null)
        }

        // Upload the premium state once, otherwise switch premium off on the first run and report success
        if ((BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB == false) && BlockerXAppSharePref.TOTAL_EARN_COIN == 0) {
            // This path returns without invoking the holder callback.
            AppUtils.uploadPremiumStatus(
                PremiumUploadCallback(this)
            )
            return
        } else {
            // Reached when the flag is already set, or when it is unset but coins were earned;
            // e.g. flag unset with 5 coins turns plans off, sets the flag, then reports true.
            if (!BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB) {
                Logger.verbose("turnOfPremiumPlans4==>>")
                AppUtils.turnOffPremiumPlans()
                BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB = true
            }
            holder.callbackHolder.callback?.invoke(true)
            return
        }
    }
}
