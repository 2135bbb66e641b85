/*
 * Submits a report reason against the other chat user. It reloads session data, logs an event,
 * shows loading, writes the reason to the database, and then hands it to ReportSuccessListener. A
 * reported success starts a new chat connection. A failure of either the write or the listener
 * turns loading off and shows a retry toast. Without a chat controller nothing is written.
 */
package app.listeners

import android.widget.Toast
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ReportSuccessListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
class ChatReportSubmitLambda(
    val activity: ChatOneToOneActivity
) : (String)->Unit {
    override fun invoke(reason: String) {
        ChatOneToOneActivity.loadUserData(activity)
        AppUtils.logEvent("chatReportUserSubmit")
        activity.showLoading(true)
        // The success path only calls connectNewChat; loading is switched off here only on the
        // failure path.
        val handleResult: (Boolean) -> Unit = {
            success ->
            if (success) {



                activity.connectNewChat()





            } else {
                ChatOneToOneActivity.setLoading(
                    activity,
                    false
                )

                Toast.makeText(activity, R.string.something_wrong_try_again, 0)
                    .show()
            }
        }
        val chatManager = activity.chatController

        if(chatManager!=null){
            val otherUserData = activity.otherUserData!!
            // draftText is used as the role segment of the path below; it and otherUserData are
            // force-unwrapped.
            val myRole = activity.draftText!!
            // The reason string is stored at Chat/chatMessages/<stored thread
            // ID>/<role>/<role>Report.
            AppUtils.getDatabaseReference().child("Chat")
                .child("chatMessages")
                .child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
                .child(myRole)
                .child(myRole + "Report")
                .setValue(reason).addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    ReportSuccessListener(chatManager,otherUserData, reason){
                            success->
                        handleResult(success)

                    }
                )
                .addOnFailureListener(
                    TaskExecutors.MAIN_THREAD,
                    OnFailureListener{
                        handleResult(false)
                    }
                )
        }



    }

}
