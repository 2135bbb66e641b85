package unnamed

import app.logging.Logger

/**
 * Only logs whether the chat message notification went out.
 */
object NotificationResultCallback : (Boolean) -> Unit {
    override fun invoke(sent: Boolean) {
        // The result is only logged; a failed send is not retried here.
        Logger.verbose("sendChatNotification==>>$sent")
    }
}
