/*
 * Middle step of the chat-request chain. On true, with chatHelper present, it reads
 * Chat/pendingRequest for the device language once and passes it to ChatRequestListener with a
 * ChatRequestResultHandler. On false it hides progress, shows a request-already-submitted toast
 * and opens ChatOneToOneActivity.
 */
package app.blocker.chat

import io.dalberia.blockes.BlockerApplication
import android.content.Intent
import android.widget.Toast
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatRequestListener
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import java.util.Locale

class PendingRequestFallbackHandler(val owner:ChatThreadListener):(Boolean)->Unit {
    override fun invoke(success: Boolean) {
        if(success){
            owner?.owner?.owner?.owner?.owner?.chatHelper?.let{ mapTemp->
                AppUtils.getDatabaseReference()
                    .child("Chat")
                    .child("pendingRequest")
                    .child(Locale.getDefault().language)
                    .addListenerForSingleValueEvent(ChatRequestListener(mapTemp,
                        ChatRequestResultHandler(this@PendingRequestFallbackHandler)
                    ))

            }



        }else{
            owner?.owner?.owner?.owner?.owner?.showProgress(false)
            // Falls back to the application context when the owner chain gives none, so the toast
            // still shows after the fragment is detached.
            Toast.makeText(owner?.owner?.owner?.owner?.owner?.context ?: BlockerApplication.context(), R.string.request_alreday_submited, Toast.LENGTH_SHORT).show()
            owner?.owner?.owner?.owner?.owner?.activity?.let{
                it.startActivity(Intent(it,ChatOneToOneActivity::class.java))
            }
        }
    }
}
