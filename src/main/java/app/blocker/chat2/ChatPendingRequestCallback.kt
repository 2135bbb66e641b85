/*
 * Fourth step of the connection chain, run after the partner's request is saved. On success it
 * saves this user's own pending request and continues to ChatConnectionCallback; on failure it
 * clears the partner data and thread id and reports false.
 */
package app.blocker.chat2

import com.google.firebase.database.ServerValue
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChatPendingRequestCallback(val parent: SenderRequestCallback) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            val uid = AppUtils.getCurrentUser()!!.uid
            val chatName = BlockerXAppSharePref.CHAT_USERNAME
            val token = AppUtils.getDeviceToken()
            // The database replaces ServerValue.TIMESTAMP with its own clock time when the write
            // lands, so the stored request time is server time.
            val requestTimeStamp = ServerValue.TIMESTAMP
            val currentChatUserData = UserPendingRequestData(uid, chatName, token, requestTimeStamp)
            parent.parent.parent.parent.repository.saveChatMessage(
                true,
                currentChatUserData,
                ChatConnectionCallback(this)
            )
        } else {
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
            parent.parent.parent.parent.callback?.invoke(false)
        }

    }
}
