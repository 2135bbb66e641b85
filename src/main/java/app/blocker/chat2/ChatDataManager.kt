package app.blocker.chat2

import unnamed.SuccessNotifier
import unnamed.ActionSuccessListener
import unnamed.FailureListener
import app.logging.Logger
import io.dalberia.blockes.model.ChatUserNameData
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.database.ValueEventListener
import java.util.HashMap
import java.util.Locale

/**
 * Holds the chat database queries and listeners so they can be detached together.
 */
class ChatDataManager {
    var chatOnlineListener: ValueEventListener? = null
    var chatThreadListener: ValueEventListener? = null
    var chatMessageListener: ValueEventListener? = null
    var chatUserListener: ResultCallbackHolder? = null
    var chatMessagesQuery: DatabaseReference? = null
    var onlineStatusQuery: DatabaseReference? = null
    var chatThreadQuery: DatabaseReference? = null
    var chatOnlineQuery: DatabaseReference? = null

    /**
     * Reads one pending request under the device language; a null key throws before any call.
     */
    fun loadPendingRequests(requestKey: String?, callback: (Boolean) -> Unit) {
        AppUtils.getDatabaseReference()
            .child("Chat")
            .child("pendingRequest")
            .child(Locale.getDefault().language)
            .child(requestKey!!)
            .removeValue().addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener(3, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(16, callback))
    }

    /**
     * Each pair is detached in its own try block, so one failure does not stop the rest.
     */
    fun detachListeners() {
        try {
            if ((chatOnlineListener != null) && (chatOnlineQuery != null)) {
                chatOnlineQuery!!.removeEventListener(chatOnlineListener!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The thread listener is removed from the messages query, and below the message
            // listener from the online-status query. Attach them the same way or detach will miss
            // them.
            if ((chatThreadListener != null) && (chatMessagesQuery != null)) {
                chatMessagesQuery!!.removeEventListener(chatThreadListener!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if ((chatMessageListener != null) && (onlineStatusQuery != null)) {
                onlineStatusQuery!!.removeEventListener(chatMessageListener!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if ((chatUserListener != null) && (chatThreadQuery != null)) {
                // The user listener uses a different removal call than the others.
                chatThreadQuery!!.removeEventListener(chatUserListener!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes a boolean under the current thread; a null key throws.
     */
    fun setChatFlag(key: String?, value: Boolean, callback: (Boolean) -> Unit) {
        AppUtils.getDatabaseReference()
            .child("Chat")
            .child("chatMessages")
            .child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
            .child(key!!)
            .setValue(value)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener(5, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(28, callback))
    }

    /**
     * Overwrites the whole chat thread node with only id and role.
     */
    fun updateChatRole(id: String, role: String, callback: (Boolean) -> Unit) {
        val data = hashMapOf<String, String>(
            "id" to id,
            "role" to role
        )

        AppUtils.getUserReference()
            .child("chatThread")
            .setValue(data)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener(6, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(29, callback))
    }

    /**
     * Sender and receiver each get their own slot under the thread, so each side overwrites only
     * its own.
     */
    fun saveChatMessage(isSender: Boolean, data: UserPendingRequestData, callback: (Boolean) -> Unit) {
        AppUtils.getDatabaseReference()
            .child("Chat")
            .child("chatMessages")
            .child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
            .child((if (isSender) "sender" else "receiver"))
            .setValue(data)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener(7, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(34, callback))
    }

    /**
     * Copies every declared field by reflection into the payload; unreadable fields are left out
     * without error.
     */
    fun updateChatUserName(data: ChatUserNameData, callback: (Boolean) -> Unit) {
        val map = HashMap<String, Any?>()
        for (field in ChatUserNameData::class.java.declaredFields) {
            field.isAccessible = true
            try {
                map[field.name] = field.get(data)
            } catch (e: Exception) {
                // fields that cannot be read are left out
            }
        }
        Logger.verbose("updateChatUserNameData==data==>>$map")

        FirebaseFunctions.getInstance().getHttpsCallable("updateChatUserNameData").call(map)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, SuccessNotifier(4, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(35, callback))
    }

}
