/*
 * Reads the "id" and "role" children of a Firebase snapshot and caches both in preferences when
 * neither is empty. It reports the outcome through an optional two-flag callback: (true, true)
 * when fresh values were stored, and (true, false) when the snapshot was incomplete but an earlier
 * id is cached. It reports (false, false) when nothing usable exists or the read was cancelled.
 */
package app.blocker.chat2

import app.logging.Logger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ChatConnectionThreadListener(
    private val callback: ((Boolean, Boolean) -> Unit)?
) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false, false)
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {

        Logger.verbose(
            "onDataChange: setChatConnectionThreadIdListener==>> " + dataSnapshot.value
        )

        val id = dataSnapshot.child("id").getValue(String::class.java)
        val role = dataSnapshot.child("role").getValue(String::class.java)

        if (id != null && role != null && id.isNotEmpty() && role.isNotEmpty()) {
            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = id

            BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ROLE = role
            callback?.invoke(true, true)
        } else {
            // Only the cached id decides this fallback; the cached role is not checked.
            if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.isEmpty()) {
                callback?.invoke(false, false)
            } else {
                callback?.invoke(true, false)
            }
        }

    }
}
