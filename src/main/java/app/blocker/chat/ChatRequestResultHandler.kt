/*
 * Last step of the chat-request chain, reaching the fragment five owner levels up. On true it
 * hides the progress indicator and opens ChatOneToOneActivity. On false, if chatHelper is set, it
 * writes a pending request for the signed-in user. Once the write settles it hides progress, and
 * it opens the chat only if the write succeeded.
 */
package app.blocker.chat

import com.google.firebase.database.ServerValue
import com.google.android.gms.tasks.TaskExecutors
import android.content.Intent
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale

class ChatRequestResultHandler(val holder:PendingRequestFallbackHandler):(Boolean)->Unit {
    override fun invoke(success: Boolean) {
        if(success){
            //hide loader
            //open chat activity
                    holder.owner.owner.owner.owner.owner.showProgress(false)
                    holder.owner.owner.owner.owner.owner.activity?.let{
                        it.startActivity(Intent(it,ChatOneToOneActivity::class.java))
                    }



        }else{
            // With no chatHelper the false branch does nothing, and progress is left as it was.
            if (holder.owner.owner.owner.owner.owner.chatHelper != null) {
                // called once writing the pending request has succeeded or failed
                val onRequestSent: (Boolean) -> Unit = { sent ->
                    holder.owner.owner.owner.owner.owner.showProgress(false)
                    if (sent) {
                        holder.owner.owner.owner.owner.owner.activity?.let {
                            it.startActivity(Intent(it, ChatOneToOneActivity::class.java))
                        }
                    }
                }
                val pendingRequestMap = HashMap<String, Any?>()
                // Firebase replaces this placeholder with the server's time on write, so the
                // device clock does not matter.
                pendingRequestMap["requestTimeStamp"] = ServerValue.TIMESTAMP
                pendingRequestMap["chatName"] = BlockerXAppSharePref.CHAT_USERNAME
                pendingRequestMap["token"] = AppUtils.getDeviceToken()
                    // Keyed by device language, then user uid, so each user has one entry per
                    // language and each write replaces it. getCurrentUser()!! throws when nobody
                    // is signed in.
                    AppUtils.getDatabaseReference()
                        .child("Chat")
                        .child("pendingRequest")
                        .child(Locale.getDefault().language)
                        .child(AppUtils.getCurrentUser()!!.uid)
                        .setValue(pendingRequestMap)
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { onRequestSent(true) }
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD) { onRequestSent(false) }


            }


        }
    }
}
