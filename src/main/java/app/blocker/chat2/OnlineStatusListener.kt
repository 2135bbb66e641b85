/*
 * Turns a Boolean online flag from the database into a callback. It passes true only when the
 * value is true, and false when the value is false, missing, or the read is cancelled.
 */
package app.blocker.chat2

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DataSnapshot
import app.logging.Logger
import com.google.firebase.database.ValueEventListener

class OnlineStatusListener(
    val callback: ((Boolean) -> Unit)?
) : ValueEventListener {
    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false)
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        Logger.verbose("onDataChange: setChatOnlineStatusThreadIdListener==>> ${dataSnapshot.value}")
        val onlineStatus = dataSnapshot.getValue(Boolean::class.java)

        if (onlineStatus == null) {
            callback?.invoke(false)
        } else if (onlineStatus) {
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }
}
