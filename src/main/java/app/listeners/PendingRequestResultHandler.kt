/*
 * Receives a boolean outcome and, on true, calls the chatDisconnect Firebase callable function for
 * the current one-to-one chat. The request carries both users' ids, the other user's token, the
 * thread id, and the like choice and message count as strings. The callable's success and failure
 * listeners both report to one BooleanActionHandler built around this handler. On false it stops
 * the activity's loading indicator and shows a try-again toast.
 */
package app.listeners

import android.widget.Toast
import app.blocker.chat2.AppUtils
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import kotlin.jvm.internal.Ref
import unnamed.BooleanActionHandler
import unnamed.FailureListener
import unnamed.HttpsResultListener
class PendingRequestResultHandler(
    val activity: ChatOneToOneActivity,
    private val isLike: Boolean,
    private val messageCount: Ref.IntRef
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            // Without a chatController nothing happens at all, not even the loading reset.
            if (activity.chatController != null) {
                val otherUser = activity.otherUserData!!
                val pushId = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID
                val isLikeText = isLike.toString()
                // The IntRef is read now, so the count sent is its value at call time; an element
                // of 5 is sent as "5".
                val messageCountOther = messageCount.element.toString()
                val onResult = BooleanActionHandler(0, this)
                // Reports the disconnected chat to the backend function; without a signed-in user the result is false
                if (AppUtils.getCurrentUser() != null) {
                    val data = HashMap<String, Any?>()
                    data["firebaseId"] = otherUser.uid
                    data["otherFirebaseId"] = AppUtils.getCurrentUser()!!.uid
                    data["token"] = otherUser.token
                    data["pushId"] = pushId
                    data["isLike"] = isLikeText
                    data["messageCountFirebaseId"] = messageCountOther
                    data["flag"] = "8"
                    FirebaseFunctions.getInstance()
                        .getHttpsCallable("chatDisconnect")
                        .call(data)
                        .addOnSuccessListener(HttpsResultListener(3, onResult))
                        .addOnFailureListener(FailureListener(23, onResult))
                } else {
                    onResult(false)
                }
            }
        } else {
            activity.showLoading(false)
            Toast.makeText(activity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
