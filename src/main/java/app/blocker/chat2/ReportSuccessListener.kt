/*
 * Runs after an earlier task succeeds and reports the other chat user, with a reason, through the
 * updateOtherUserChatReport callable. It sends both user ids, the reported user's token, the
 * stored thread id and their chat name. The outcome goes to a ChatRequestCallback tagged 3 that is
 * built around this listener.
 */
package app.blocker.chat2

import unnamed.FailureListener
import unnamed.HttpsResultListener
import unnamed.ChatRequestCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import com.google.android.gms.tasks.TaskExecutors
import java.util.HashMap

class ReportSuccessListener<TResult>(
    val chatManager: ChatDataManager,
    val pendingRequest: UserPendingRequestData,
    val reportReason: String,
    @JvmField
    val onResult: (Boolean) -> Unit
) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult?) {
        val threadId = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID

        val callback = ChatRequestCallback(3, this)

        if (AppUtils.getCurrentUser() != null) {
            val data: HashMap<String, Any?> = hashMapOf(
                "firebaseId" to pendingRequest.uid
            )
            // Despite the local name, otherFirebaseId carries the signed-in user's own uid, while
            // firebaseId carries the reported user's. The null check above keeps the !! from
            // throwing.
            val otherId = AppUtils.getCurrentUser()!!.uid
            data["otherFirebaseId"] = otherId
            data["token"] = pendingRequest.token
            data["pushId"] = threadId
            data["reportReason"] = reportReason
            data["title"] = pendingRequest.chatName
            data["description"] = pendingRequest.chatName
            // Title and description both carry the chat name, and the flag is "7", where the like
            // call uses "6".
            data["flag"] = "7"
            FirebaseFunctions.getInstance().getHttpsCallable("updateOtherUserChatReport").call(data)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, HttpsResultListener(7, callback))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(33, callback))
        } else {
            // With no signed-in user, the callback gets false at once and no call is made.
            callback.invoke(false)
        }
    }
}
