/*
 * Second step of chat setup. On a true thread-id result it clears loading, loads the other user's
 * data and registers a message listener with the same isAdd. On false it only clears loading.
 */
package app.listeners

import io.dalberia.blockes.activities.ChatOneToOneActivity

class ChatThreadIdLambda(val outerLambda: ChatSetupLambda) : (Boolean) -> Unit {
    val parent get() = outerLambda

    override fun invoke(result: Boolean) {
        if (result) {
            ChatOneToOneActivity.setLoading(outerLambda.chatActivity, false)
            outerLambda.chatActivity.loadOtherUserData()
            outerLambda.chatActivity.chatController?.setChatConnectionThreadIdListener(
                outerLambda.isAdd,
                MessageReceivedHandler(this@ChatThreadIdLambda)
            )
        } else {
            ChatOneToOneActivity.setLoading(outerLambda.chatActivity, false)
        }
    }
}
