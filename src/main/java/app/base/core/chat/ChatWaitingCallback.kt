package app.base.core.chat

import io.dalberia.blockes.activities.ChatOneToOneActivity

/**
 * The user stopped waiting for a partner: the chat screen closes.
 */
class ChatWaitingCallback(val activity: ChatOneToOneActivity) : () -> Unit {
    override fun invoke() {
        // Listeners are detached before finishing, so the closing screen hears no more chat
        // events.
        activity.chatController?.detachListeners()
        activity.finish()
    }
}
