/*
 * Wraps the Realtime Database and Cloud Functions calls behind a one-to-one chat. It covers the
 * thread under Chat/chatMessages/<thread id>, each user's chatThread link, pending requests and
 * server time stamps. Writes hand their callback to success and failure listener objects that run
 * on the main thread. Listeners added with isAdd true are stored with their query in the paired
 * fields, so detachListeners can remove them later. Thread paths read the stored thread id at call
 * time, so that id must be set before any thread call.
 */
package app.blocker.chat2

import java.util.Date
import io.dalberia.blockes.model.Message
import io.dalberia.blockes.model.User
import com.google.firebase.database.ServerValue
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DataSnapshot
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

class ChatDataManager {
    /**
     * The listener and query fields pair by setter, not by name: chatOnlineListener goes with
     * chatOnlineQuery, from setChatConnectionListener.
     */
    var chatOnlineListener: ValueEventListener? = null
    /**
     * Paired with chatMessagesQuery; this is the live listener on the other side's role node.
     */
    var chatThreadListener: ValueEventListener? = null
    /**
     * Paired with onlineStatusQuery; this is the live listener on the thread's message list.
     */
    var chatMessageListener: ValueEventListener? = null
    /**
     * Paired with chatThreadQuery; this follows the signed-in user's own chatThread link.
     */
    var chatUserListener: ValueEventListener? = null
    var chatMessagesQuery: DatabaseReference? = null
    var onlineStatusQuery: DatabaseReference? = null
    var chatThreadQuery: DatabaseReference? = null
    var chatOnlineQuery: DatabaseReference? = null

    /**
     * Deletes, rather than reads, the request under the device language's node. requestKey!!
     * throws on null before any database call.
     */
    fun loadPendingRequests(requestKey: String?, callback: (Boolean) -> Unit) {
        AppUtils.getDatabaseReference()
            .child("Chat")
            .child("pendingRequest")
            .child(Locale.getDefault().language)
            .child(requestKey!!)
            .removeValue().addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener<Any>(3, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(16, callback))
    }

    /**
     * Each removal has its own try, so one failure does not stop the others. The fields are not
     * cleared afterwards.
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
                chatThreadQuery!!.removeEventListener(chatUserListener!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the flag as a child named by threadId inside the stored thread's node, so the path
     * carries both the stored id and the passed one.
     */
    fun setChatFlag(threadId: String?, chatFlag: Boolean, callback: (Boolean) -> Unit) {
        AppUtils.getDatabaseReference()
            .child("Chat")
            .child("chatMessages")
            .child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
            .child(threadId!!)
            .setValue(chatFlag)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener<Any>(5, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(28, callback))
    }

    /**
     * setValue replaces the whole chatThread node of the signed-in user, so any other children
     * there are dropped.
     */
    fun updateChatRole(id: String, role: String, callback: (Boolean) -> Unit) {
        val data = hashMapOf<String, String>(
            "id" to id,
            "role" to role
        )

        AppUtils.getUserReference()
            .child("chatThread")
            .setValue(data)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener<Any>(6, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(29, callback))
    }

    /**
     * The thread keeps one record per side, and isSender picks which of the two is replaced.
     */
    fun saveChatMessage(isSender: Boolean, data: UserPendingRequestData, callback: (Boolean) -> Unit) {
        AppUtils.getDatabaseReference()
            .child("Chat")
            .child("chatMessages")
            .child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
            .child((if (isSender) "sender" else "receiver"))
            .setValue(data)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, ActionSuccessListener<Any>(7, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(34, callback))
    }

    fun updateChatUserName(data: ChatUserNameData, callback: ((Boolean) -> Unit)?) {
        val map = HashMap<String, Any?>()
        // Every declared field, private or not, becomes a map entry keyed by its field name;
        // isAccessible is what lets private fields be read.
        for (field in ChatUserNameData::class.java.declaredFields) {
            field.isAccessible = true
            try {
                map[field.name] = field.get(data)
            } catch (e: Exception) {
                // fields that cannot be read are left out
            }
        }
        Logger.verbose("updateChatUserNameData==data==>>$map")

        // The callable receives the map as its data. The callback may be null and is passed on to
        // the notifier objects unchanged.
        FirebaseFunctions.getInstance().getHttpsCallable("updateChatUserNameData").call(map)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, SuccessNotifier<Any>(4, callback))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(35, callback))
    }

    /**
     * The stored thread id is read on each call, so a changed id takes effect on the next query.
     */
    private fun thread(): DatabaseReference =
        AppUtils.getDatabaseReference().child("Chat").child("chatMessages").child(BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)

    /** Follows the user's chat thread: (connected, fresh data) on each change. */
    fun setChatConnectionThreadIdListener(callback: (Boolean, Boolean) -> Unit) {
        val query = AppUtils.getUserReference().child("chatThread")
        chatThreadQuery = query
        // addValueEventListener returns the listener it was given, and that is what
        // detachListeners later removes.
        chatUserListener = query.addValueEventListener(ChatConnectionThreadListener(callback))
    }

    /** Reads the other side's data in the thread (role "sender" or "receiver"), once or on each change. */
    fun setChatConnectionThreadIdListener(role: String?, isAdd: Boolean, callback: (Boolean) -> Unit) {
        val query = thread().child(role!!)
        if (isAdd) {
            chatMessagesQuery = query
            chatThreadListener = query.addValueEventListener(ChatOtherUserListener(callback))
        } else {
            // A single read stores nothing, because the listener is dropped after its one call.
            query.addListenerForSingleValueEvent(ChatOtherUserListener(callback))
        }
    }

    /** Hands on each message of the thread, in time order; the other side's come as user "1". */
    fun setChatConnectionThreadIdListener(isAdd: Boolean, onMessage: (Message) -> Unit) {
        // When nobody is signed in, uid is null, and then only messages with no uid child count as
        // the user's own.
        val uid = AppUtils.getCurrentUser()?.uid
        val query = thread().child("message")
        val listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Missing stamps sort as 0, so they come first. For example, stamps 300, none and
                // 100 are handed on as none, 100, 300. Every change resends the whole list.
                dataSnapshot.children.sortedBy { it.child("timeStamp").getValue(Long::class.java) ?: 0L }.forEach {
                    val mine = it.child("uid").getValue(String::class.java) == uid
                    // Own messages get user id "0" and the stored chat name; the other side's get
                    // "1" and an empty name.
                    val user = User(if (mine) "0" else "1", if (mine) BlockerXAppSharePref.CHAT_USERNAME else "", "", true)
                    onMessage(Message(it.key, it.child("text").getValue(String::class.java),
                        Date(it.child("timeStamp").getValue(Long::class.java) ?: 0L), null, user))
                }
            }

            // On cancellation onMessage is simply never called.
            override fun onCancelled(databaseError: DatabaseError) {}
        }
        if (isAdd) {
            onlineStatusQuery = query
            chatMessageListener = query.addValueEventListener(listener)
        } else {
            query.addListenerForSingleValueEvent(listener)
        }
    }

    /** Follows the other side's online flag in the thread. */
    fun setChatConnectionListener(key: String?, isAdd: Boolean, callback: (Boolean) -> Unit) {
        val query = thread().child(key!!)
        val listener = OnlineStatusListener(callback)
        if (isAdd) {
            chatOnlineQuery = query
            chatOnlineListener = query.addValueEventListener(listener)
        } else {
            query.addListenerForSingleValueEvent(listener)
        }
    }

    /** Tells the other side that a message came. */
    fun sendChatNotification(userData: UserPendingRequestData, threadId: String, text: String, callback: (Boolean) -> Unit) {
        // The callback gets true as soon as sendPushNotification returns; no outcome of the send
        // is checked.
        AppUtils.sendPushNotification(BlockerXAppSharePref.CHAT_USERNAME, text, userData.token, threadId)
        callback(true)
    }

    /** Links the other user to the thread under the given role, then tells them. */
    fun updateChatThreadId(uid: String, token: String, threadId: String, role: String, type: String, callback: (Boolean) -> Unit) {
        // This writes the other user's chatThread, not the caller's. The push is sent only after a
        // successful write. Compared with sendChatNotification, the thread id sits in the text
        // slot and type in the last slot.
        AppUtils.getUserReference(uid).child("chatThread").setValue(hashMapOf("id" to threadId, "role" to role))
            .addOnCompleteListener { task ->
                if (task.isSuccessful) AppUtils.sendPushNotification(BlockerXAppSharePref.CHAT_USERNAME, threadId, token, type)
                callback(task.isSuccessful)
            }
    }

    /** The server's time, read back from a stamp written there. */
    fun getTimeStamps(callback: (Long?) -> Unit) {
        // Each user stamps their own node, and all signed-out users share "guest".
        val stamp = AppUtils.getDatabaseReference().child("Chat").child("timeStamps").child(AppUtils.getCurrentUser()?.uid ?: "guest")
        // The read-back runs after the write completes, whether or not it succeeded. The callback
        // gets null if the node is empty or the read is cancelled.
        stamp.setValue(ServerValue.TIMESTAMP).addOnCompleteListener {
            stamp.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) = callback(dataSnapshot.getValue(Long::class.java))
                override fun onCancelled(databaseError: DatabaseError) = callback(null)
            })
        }
    }

    /** Ends the thread for both sides. */
    fun disconnectOtherUser(userData: UserPendingRequestData, callback: (Boolean) -> Unit) {
        // Both chatThread removals are fired without waiting. Only the thread node's removal
        // decides the callback and whether the stored thread id and other-user data are cleared.
        AppUtils.getUserReference(userData.uid).child("chatThread").removeValue()
        AppUtils.getUserReference().child("chatThread").removeValue()
        thread().removeValue().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
                BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
            }
            callback(task.isSuccessful)
        }
    }
}
