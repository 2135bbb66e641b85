/*
 * Second step of the connection chain. On success it sets the sender role on the thread and passes
 * the partner data to SenderRequestCallback; on failure it clears the stored partner data and
 * thread id and reports false.
 */
package app.blocker.chat2

import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ReceiverRequestCallback(
    val parent: ChatThreadCallback,
    private val threadId:String,
    val userData: UserPendingRequestData
):(Boolean)->Unit{

    override fun invoke(isSuccess:Boolean) {
        if (isSuccess){
            parent.parent.repository.updateChatRole(
                threadId,
                "sender",
                SenderRequestCallback(this)
            )
        }else{
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
            parent.parent.callback?.invoke(false)
        }
    }
}
