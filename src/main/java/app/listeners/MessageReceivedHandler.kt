/*
 * Handles a message received in a chat thread by recording some message ids in shared preference
 * state and inserting the message at the start of the chat activity's adapter.
 */
package app.listeners

import io.dalberia.blockes.model.Message
import io.dalberia.blockes.utils.BlockerXAppSharePref

class MessageReceivedHandler(private val holder: ChatThreadIdLambda) : (Message) -> Unit {

    override fun invoke(message: Message) {
        // Only messages whose user id equals "1" have their id recorded; a null user compares
        // unequal, while a null message id throws at the !!.
        if (message.getUser()?.id.equals("1")) {
            BlockerXAppSharePref.CHAT_OTO_OTHER_ROLE_MESSAGE_ID_LIST.add(message.getId()!!)
        }

        // With no allMessagesList yet, the message is added without a duplicate check; otherwise
        // it is skipped when its id is already in allMessagesIDsList.
        if (holder.parent.chatActivity.messagesAdapter!!.allMessagesList == null) {
            holder.parent.chatActivity.messagesAdapter!!.addToStart(message, true)
        } else {
            if (!holder.parent.chatActivity.messagesAdapter!!.allMessagesIDsList.contains(message.getId())) {
                holder.parent.chatActivity.messagesAdapter!!.addToStart(message, true)
            }
        }
    }
}
