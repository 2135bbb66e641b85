/*
 * Reads the other chat user's record from a database snapshot, stores it as JSON in
 * CHAT_OTO_OTHER_USER_DATA and reports true. An empty node reports false and leaves the stored
 * value as it was.
 */
package app.blocker.chat2

import app.logging.Logger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChatOtherUserListener(private val callback: ((CheckThreadStatus: Boolean) -> Unit)? = null) :
    ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null) {
            Logger.debug(
                "onDataChange: " + "getChatOtherUserDataInThreadListener==>> " + dataSnapshot.value
                    .toString()
            )
            // The uid, token, chatName and requestTimeStamp children must all be present because
            // each is force-unwrapped; a missing one throws before the preference is written or
            // the callback runs.
            val messageUid = dataSnapshot.child("uid").getValue(String::class.java)
            val token = dataSnapshot.child("token").getValue(String::class.java)
            val chatName = dataSnapshot.child("chatName").getValue(String::class.java)
            val requestTimeStamp = dataSnapshot.child("requestTimeStamp").getValue(Long::class.java)
            BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA =
                UserPendingRequestData(messageUid!!, chatName!!, token!!, requestTimeStamp!!).let {
                    Gson().toJson(it)
                }
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * Cancellation reports false, as an empty node does.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false)
    }
}
