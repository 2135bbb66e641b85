/*
 * Runs after an earlier task succeeds and sends a like or dislike of the other chat user to the
 * updateOtherUserChatLikeDislike callable. The request carries that user's id and token, the
 * stored thread id and their chat name. The outcome goes through a ChatRequestCallback tagged 2
 * that is built around this listener.
 */
package app.blocker.chat2

import unnamed.ChatRequestCallback
import unnamed.FailureListener
import unnamed.HttpsResultListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import com.google.android.gms.tasks.TaskExecutors
import java.util.HashMap

class ChatLikeSuccessListener<TResult>(
    val chatManager: ChatDataManager,
    val pendingRequest: UserPendingRequestData,
    val like: Boolean,
    @JvmField
    val onResult: (Boolean) -> Unit
) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult?) {
        val threadId = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID

        // isLike is sent as the text "true" or "false", not as a Boolean.
        val isLike = like.toString()
        val callback = ChatRequestCallback(2, this)

        // With nobody signed in, the callable is skipped and the callback gets false at once.
        if (AppUtils.getCurrentUser() != null) {
            val data: HashMap<String, Any?> = hashMapOf(
                "firebaseId" to pendingRequest.uid,
                "token" to pendingRequest.token,
                "pushId" to threadId,
                "isLike" to isLike,
                "title" to pendingRequest.chatName
            )
            // Title and description both carry the other user's chat name, and the flag is "6",
            // where the report call uses "7".
            data["description"] = pendingRequest.chatName
            data["flag"] = "6"
            FirebaseFunctions.getInstance().getHttpsCallable("updateOtherUserChatLikeDislike").call(data)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, HttpsResultListener(6, callback))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(32, callback))
        } else {
            callback.invoke(false)
        }
    }
}
