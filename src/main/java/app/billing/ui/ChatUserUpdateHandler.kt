/*
 * Takes a chat-user record, mirrors its counts and scores as user properties, copies them into the
 * owner's refs and the shared user data, and sends a rebuilt record through ChatDataManager.
 * Afterwards, with or without a record, it settles the one-time premium upload. A first-time user
 * with zero earned coins uploads premium status, and UploadSuccessHandler signals readiness later.
 * Every other case signals onPremiumReady directly.
 */
package app.billing.ui

import org.apache.commons.lang3.StringUtils
import app.logging.Logger
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatDataManager
import com.google.gson.Gson
import io.dalberia.blockes.model.ChatUserNameData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale
import java.util.TimeZone

class ChatUserUpdateHandler(val owner: ChatProfileLoader) : (ChatUserNameData?) -> Unit {
    override fun invoke(data: ChatUserNameData?) {
        // A null record skips every property, ref and user-data update and goes straight to the
        // premium step below.
        if (data != null) {
            val chatMessageCountGroupTotal = data.chatMessageCountGroupTotal
            if (chatMessageCountGroupTotal != null) {
                AppUtils.setUserProperty("groupchat_user_message_count", chatMessageCountGroupTotal.toLong())
            }

            val chatScoreGroup = data.chatScoreGroup
            if (chatScoreGroup != null) {
                AppUtils.setUserProperty("groupchat_user_score", chatScoreGroup.toDouble())
            }

            val chatReportCount = data.chatReportCount
            if (chatReportCount != null) {
                AppUtils.setUserProperty("groupchat_user_report_count", chatReportCount.toLong())
            }
            // Entries with a null value or null text are dropped, so texts "a", null and "b" join
            // to "a,b". Any exception here is only logged, and the remaining updates still run.
            try {
                val list = java.util.ArrayList<String>()
                data.chatReportReason?.forEach { (_, u) ->
                    u?.text?.let { list.add(it) }
                }
                AppUtils.setUserPropertyArray("groupchat_user_report_reason",
                        StringUtils.join(list, ",")
                )
            } catch (e: Exception) {
                Logger.error(e)
            }
            data.activeChatRoom?.size?.let {
                AppUtils.setUserProperty("groupchat_user_group_count",
                        it
                )
            }
            // The group-wise counts are sent as JSON only when the map has entries; a null or
            // empty map sends nothing.
            data.chatMessageCountGroup?.let {
                if (it.isNotEmpty())
                    AppUtils.setUserProperty("groupchat_user_groupwise_count",
                            Gson().toJson(it)
                    )
            }


            // The refs take the raw record values, including nulls. The copies into user data
            // below run only for non-null values, so a null field leaves the user data's earlier
            // value in place.
            owner.statusRef.element = data.chatScoreGroup

            owner.planRef.element = data.chatLikeCount

            owner.coinRef.element = data.chatDislikeCount

            owner.referRef.element = data.chatReportCount

            owner.uidRef.element = data.chatMessageCountGroupTotal

            owner.dateRef.element = data.chatDuration

            (owner.coinRef.element as Long?)?.let { AppUtils.getUserData().dislikeCount = it }
            (owner.uidRef.element as Long?)?.let { AppUtils.getUserData().messageCount = it }
            (owner.referRef.element as Long?)?.let { AppUtils.getUserData().reportCount = it }
            (owner.dateRef.element as Long?)?.let { AppUtils.getUserData().lastChatTime = it }
            (owner.statusRef.element as Double?)?.let { AppUtils.getUserData().rating = it }

            // Durations are replaced rather than merged: they are cleared, then refilled from the
            // active rooms, or left empty when the record has none.
            if (data.activeChatRoom != null) {
                AppUtils.getUserData().durations.clear()
                AppUtils.getUserData().durations.putAll(data.activeChatRoom!!)
            } else {
                AppUtils.getUserData().durations.clear()
            }

            // A signed-in user is required here; with none, the !! throws.
            val uid: String = AppUtils.getCurrentUser()!!.uid
            val chatUsername: String? = BlockerXAppSharePref.CHAT_USERNAME
            val tzName: String? = TimeZone.getDefault().id
            val imeiIp: String? = AppUtils.getDeviceId()
            val referBy: String? = null
            val activeChatRoom = data.activeChatRoom
            val userLanguage = Locale.getDefault().language
            val chatDuration = owner.referRef.element as Long?
            val tzName1 = TimeZone.getDefault().id
            val referalChatdetail = AppUtils.buildChatParticipateGroup(activeChatRoom, userLanguage, chatDuration, tzName1, owner.uidRef.element as Long?)

            // Only uid, username, time zone, device id, language and the built chat info carry
            // values; every other field is null or zero.
            val personify = ChatUserNameData(
                    uid,
                    null,
                    chatUsername,
                    null,
                    null,
                    null,
                    tzName,
                    imeiIp,
                    null,
                    null,
                    userLanguage,
                    0.0,
                    null,
                    0L,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    null,
                    chatInfo = referalChatdetail
            )


            val chatDataManager = ChatDataManager()
            chatDataManager.updateChatUserName(personify, null)
        }

        // The upload runs only while the first-time flag is unset and TOTAL_EARN_COIN is exactly
        // 0.
        if (!BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB
                && BlockerXAppSharePref.TOTAL_EARN_COIN == 0) {
            AppUtils.uploadPremiumStatus(UploadSuccessHandler(this))
        } else {
            // Reached when the flag is unset but coins were earned. Premium plans are turned off
            // and the flag is set, so later calls skip this block.
            if (!BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB) {
                Logger.verbose("turnOfPremiumPlans1==>>")
                AppUtils.turnOffPremiumPlans()
                BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB = true
            }
            (owner.owner.owner.refreshCallback!! as PremiumPlanCallback).onPremiumReady()
        }
    }
}
