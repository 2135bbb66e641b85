package app.main.core.utils

import app.blocker.chat2.ChatDataManager
import io.dalberia.blockes.model.ChatUserNameData

/**
 * Pushes the user's chat statistics, then calls back whatever the outcome.
 */
class ChatUserHelper {
    fun updateChatUser(data: ChatUserNameData, onDone: () -> Unit) {
        // onDone runs whatever the update reports, and the callback's argument is dropped.
        ChatDataManager().updateChatUserName(data) { onDone() }
    }
}
