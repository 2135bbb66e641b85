/*
 * Reads a snapshot of pending chat requests, takes its first child and extracts the chat name,
 * token and request timestamp. If all four are present, the work passes to
 * repository.loadPendingRequests with a ChatThreadCallback that holds this listener and those
 * fields. Otherwise the optional callback gets false.
 */
package app.blocker.chat2

import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class ChatRequestListener(
    val repository: ChatDataManager,
    val callback: ((Boolean) -> Unit)?
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        callback?.invoke(false)
    }

    override fun onDataChange(snapshot: DataSnapshot) {

        // A null value is treated as no data, so the callback reports false.
        if (snapshot.value == null) {
            callback?.invoke(false)
            return
        }

        // Only the first pending request is handled.
        val children = snapshot.children.iterator()
        // A non-null value with no children returns without invoking the callback.
        if (!children.hasNext()) {
            return
        }
        val childSnapshot = children.next()

        try {
            val key = childSnapshot.key
            val chatName = childSnapshot.child("chatName").getValue(String::class.java)
            val token = childSnapshot.child("token").getValue(String::class.java)
            val requestTimeStamp = childSnapshot.child("requestTimeStamp").getValue(Long::class.java)
            // All four fields are required, and any one missing reports false.
            if (token == null || chatName == null || key == null || requestTimeStamp == null) {
                callback?.invoke(false)
                return
            }
            repository.loadPendingRequests(key, ChatThreadCallback(this, key, chatName, token, requestTimeStamp))
        }catch (e:Exception ){
            callback?.invoke(false)
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }
}
