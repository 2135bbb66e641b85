/*
 * First handler in the chat-request chain. On true, with a chatHelper present, it reads
 * Chat/pendingRequest for the device language once and hands the result to
 * AccessCodeCheckListener, with a PendingRequestFallbackHandler as the next step. On false it
 * hides progress and opens ChatOneToOneActivity.
 */
package app.blocker.chat

import android.content.Intent
import app.blocker.chat2.AccessCodeCheckListener
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.activities.ChatOneToOneActivity
import java.util.Locale

class ChatThreadListener(val owner:ChatRequestConfirmListener):(Boolean)->Unit {
    override fun invoke(success: Boolean) {
        if(success){

            // Without chatHelper a true result does nothing.
            owner?.owner?.owner?.owner?.chatHelper?.let{ mapTemp->
                AppUtils.getDatabaseReference()
                .child("Chat")
                .child("pendingRequest")
                .child(Locale.getDefault().language)
                .addListenerForSingleValueEvent(AccessCodeCheckListener(mapTemp,
                    PendingRequestFallbackHandler(this@ChatThreadListener)
                ))

            }



        }else{

            owner?.owner?.owner?.owner?.showProgress(false)
            owner?.owner?.owner?.owner?.activity?.let{
                it.startActivity(Intent(it,ChatOneToOneActivity::class.java))
            }


        }
    }
}
