/*
 * Final step of the chain: logs how long the partner waited, then reports true to the root
 * listener.
 */
package app.blocker.chat2

import java.lang.Exception

class ChatWaitTimeCallback(private val parent: ChatConnectionCallback):(Long?)->Unit{

    override fun invoke(serverTimeStamp: Long?) {
        // For example, a server time of 1_000_500 minus a request time of 1_000_000 logs 500; a
        // null time skips only the event.
        try {
            val waitTime = serverTimeStamp!! - parent.parent.parent.parent.parent.requestTimeStamp!!
            AppUtils.logEvent("chatWaitTime", waitTime)
        }catch (e:Exception){
            e.printStackTrace()
        }
        parent.parent.parent.parent.parent.parent.callback?.invoke(true)
    }
}
