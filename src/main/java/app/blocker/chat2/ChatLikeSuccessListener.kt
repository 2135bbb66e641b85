package app.blocker.chat2

import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import u0.k.a.c.m.e
import u0.k.a.c.m.j
import java.util.HashMap

/**
 * After the first task succeeds, sends this user's like or dislike of the pending chat partner to
 * a cloud function.
 */
class ChatLikeSuccessListener<TResult>(
    val chatManager: ChatDataManager,
    val pendingRequest: UserPendingRequestData,
    val like: Boolean,
    val onResult: (Boolean) -> Unit
) : e<TResult> {
    override fun d(result: TResult?) {
        // The thread id is read when the result arrives, not when the listener is built.
        val threadId = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID

        // The flag is sent as the string "true" or "false", not as a boolean.
        val isLike = like.toString()
        val callback = ChatRequestCallback(2, this)

        if (BlockerHelper.firebaseUser() != null) {
            val data: HashMap<String, Any?> = hashMapOf(
                "firebaseId" to pendingRequest.uid,
                "token" to pendingRequest.token,
                "pushId" to threadId,
                "isLike" to isLike,
                "title" to pendingRequest.chatName
            )
            // Adds description and flag "6" to the payload before the call; flag "6" marks a like
            // or dislike.
            val functions = u0.d.a.a.a.z(data, "description", pendingRequest.chatName, "flag", "6")
            u0.d.a.a.a.y(
                functions, "updateOtherUserChatLikeDislike", data, u0.k.c.n.m(),
                u0.d.a.a.a.x(functions, u0.k.c.n.i.g.a_3)
            )
                .e(j.a, HttpsResultListener(6, callback))
                .d(j.a, FailureListener(32, callback))
        } else {
            // Without a signed-in user no request is sent and the caller gets false directly.
            callback.e(false)
        }
    }
}
