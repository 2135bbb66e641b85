/*
 * Records a like or dislike for the current one-to-one chat. After reloading session data, it
 * writes the choice to the database and passes it on to ChatLikeSuccessListener. A reported
 * success refetches messages with the choice; a failure shows a retry toast, and both paths clear
 * loading first. If any stored session value is empty or no other user's data is loaded, the
 * session is wiped and the screen closes. An analytics event for the choice is logged in every
 * case.
 */
package app.listeners

import android.widget.Toast
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatLikeSuccessListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
class ChatLikeSubmitter(
    private val activity: ChatOneToOneActivity
) : Function1<Boolean, Unit>{
    override fun invoke(like: Boolean) {
        // Reloaded before the checks below, which read the stored session preferences and
        // otherUserData.
        ChatOneToOneActivity.loadUserData(activity)
        if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.isNotEmpty()
            && BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA.isNotEmpty()
            && BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ROLE.isNotEmpty()
            && activity.otherUserData != null
        ) {
            activity.showLoading(true)
            val connectionThreadId =
                BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID


                    // Shared by the success and failure callbacks. Both are delivered on
                    // TaskExecutors.MAIN_THREAD, so the loading change, the fetch and the toast
                    // run on the main thread.
                    val handleResult: (Boolean) -> Unit = { success ->
                        ChatOneToOneActivity.setLoading(
                            activity,
                            false
                        )
                        if (success) {

                            ChatOneToOneActivity.fetchMessages(activity, like)

                        } else {
                            Toast.makeText(
                                activity,
                                R.string.something_wrong_try_again,
                                0
                            ).show()



                    }

                    }

            // The write, and so any result handling, only happens when the activity has a chat
            // controller.
            activity.chatController?.let {
                val otherUserData = activity.otherUserData!!
                val myConnectionRole = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ROLE

                // For a role value "a", the boolean lands at Chat/chatMessages/<thread
                // id>/a/aLike.
                AppUtils.getDatabaseReference().child("Chat")
                    .child("chatMessages")
                    .child(connectionThreadId)
                    .child(myConnectionRole)
                    .child(myConnectionRole + "Like")
                    .setValue(like).addOnSuccessListener(
                        TaskExecutors.MAIN_THREAD,
                        ChatLikeSuccessListener(it,otherUserData, like) { success ->
                            handleResult(success)
                        }
                    )
                    .addOnFailureListener(
                        TaskExecutors.MAIN_THREAD,
                        OnFailureListener {
                            // A failed database write is handled exactly like a failure reported
                            // by the success listener.
                            handleResult(false)
                        }
                    )
            }


        } else {
            // Chat session data is incomplete: clear it and close the screen
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ROLE = ""
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
            BlockerXAppSharePref.CHAT_OTO_OTHER_ROLE_MESSAGE_ID_LIST.clear()
            activity.finish()
        }
        // Sits after both branches, so the event is logged even when the session was wiped and the
        // screen finished.
        if (like) {
            AppUtils.logEvent("chatLikeCount")
        } else {
            AppUtils.logEvent("chatDisLikeCount")
        }
    }

}
