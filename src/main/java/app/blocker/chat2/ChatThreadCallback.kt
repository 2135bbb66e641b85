/*
 * First step of the connection chain, built with the partner's details. On success it stores those
 * details as JSON, creates a new thread id and gives the partner the receiver role on it, then
 * passes on to ReceiverRequestCallback. On failure it only reports false to the
 * ChatRequestListener.
 */
package app.blocker.chat2

import com.google.gson.Gson
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChatThreadCallback(
   val parent: ChatRequestListener,
   private val uid:String?,
   private val chatName:String?,
   private val token:String?,
   val requestTimeStamp:Long?

): (Boolean)->Unit {

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            val receiverChatData =
                UserPendingRequestData(uid!!, chatName!!, token!!, requestTimeStamp!!)
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = Gson().toJson(receiverChatData)

            // push() generates a fresh unique key on the client without writing anything, so the
            // thread id exists before any thread data is saved.
            val chatThreadId: String =
                AppUtils.getDatabaseReference()
                    .child("Chat")
                    .child("chatMessages")
                    .push().key!!
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = chatThreadId
            parent.repository.updateChatThreadId(
                receiverChatData.uid,
                receiverChatData.token,
                chatThreadId,
                "receiver", "4",
                ReceiverRequestCallback(this, chatThreadId, receiverChatData)
            )
        } else {
            parent.callback?.invoke(false)
        }
    }
}
