/*
 * Callback that takes an internet flag and a peer-connection flag and starts a one-to-one chat
 * session. When both are true it closes the connection dialog and works out this side's role from
 * the stored one. It then raises its own online flag and listens for the other side's flag.
 * Finally it registers a thread-id listener whose result goes on to ChatThreadIdLambda. When the
 * peer is not connected it stops loading. Unless a loading dialog is showing, it also detaches all
 * listeners and shows a spinner dialog. With no internet it only clears loading.
 */
package app.listeners

import unnamed.BooleanActionHandler
import unnamed.BooleanNoOpCallback
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChatSetupLambda(val chatActivity: ChatOneToOneActivity, val isAdd: Boolean) :
    (Boolean, Boolean) -> Unit {
    override fun invoke(internetConnected: Boolean, otherUserConnectionFeature: Boolean) {
        if (internetConnected) {
            ChatOneToOneActivity.setLoading(chatActivity, false)
            if (otherUserConnectionFeature) {
                chatActivity.connectionDialog?.dismiss()
                // draftText briefly holds the stored role, then is overwritten below with this
                // side's role, which keys the thread-id listener.
                chatActivity.draftText = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ROLE
                // Take the opposite role of the stored one
                if (chatActivity.draftText == "receiver") {
                    // Example: a stored "receiver" makes this side "sender". It sets the
                    // "receiverIsOnline" flag true and listens on "senderIsOnline". Any other
                    // stored value, including an unexpected one, takes the else branch.
                    chatActivity.draftText = "sender"
                    chatActivity.otherUserName = "senderIsOnline"
                    chatActivity.currentThreadId = "receiverIsOnline"
                } else {
                    chatActivity.draftText = "receiver"
                    chatActivity.otherUserName = "receiverIsOnline"
                    chatActivity.currentThreadId = "senderIsOnline"
                }
                chatActivity.chatController?.setChatFlag(
                    chatActivity.currentThreadId,
                    true,
                    BooleanNoOpCallback.ZERO
                )

                chatActivity.chatController?.setChatConnectionListener(
                    chatActivity.otherUserName,
                    isAdd,
                    BooleanActionHandler(1, this))
                // Loading is shown here and cleared by ChatThreadIdLambda once the thread-id
                // result arrives.
                chatActivity.showLoading(true)
                chatActivity.chatController?.setChatConnectionThreadIdListener(
                    chatActivity.draftText,
                    isAdd,
                    ChatThreadIdLambda(this@ChatSetupLambda)
                )
            } else {
                chatActivity.showLoading(false)
                // The `!= true` check also treats a null dialog as not showing, so teardown still
                // runs when no dialog exists.
                if (chatActivity.loadingDialog?.isShowing != true) {
                    chatActivity.chatController?.detachListeners()
                    ChatOneToOneActivity.showSpinnerDialog(chatActivity)
                }
            }
        } else {
            ChatOneToOneActivity.setLoading(chatActivity, false)
        }
    }
}
