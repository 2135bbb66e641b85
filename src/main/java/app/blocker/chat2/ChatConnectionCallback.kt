/*
 * Runs after this user's own request is saved. On success it fetches server timestamps for
 * ChatWaitTimeCallback; on failure it clears the stored partner data and thread id, then reports
 * false to the root listener.
 */
package app.blocker.chat2

import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChatConnectionCallback(val parent: ChatPendingRequestCallback):(Boolean)->Unit{

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess){
            parent.parent.parent.parent.parent.repository.getTimeStamps(ChatWaitTimeCallback(this))
        }else{
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
            parent.parent.parent.parent.parent.callback?.invoke(false)
        }

    }
}
