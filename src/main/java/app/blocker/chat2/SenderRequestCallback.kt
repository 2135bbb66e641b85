/*
 * Third step of the connection chain. On success it saves the partner's pending request with the
 * false flag and continues to ChatPendingRequestCallback; on failure it clears the stored partner
 * data and thread id and reports false.
 */
package app.blocker.chat2

import io.dalberia.blockes.utils.BlockerXAppSharePref

class SenderRequestCallback(val parent: ReceiverRequestCallback): (Boolean)->Unit{

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess){
            parent.parent.parent.repository
                .saveChatMessage(false,parent.userData,
                    ChatPendingRequestCallback(this)
                )
        }else{
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
            parent.parent.parent.callback?.invoke(false)
        }
    }
}
