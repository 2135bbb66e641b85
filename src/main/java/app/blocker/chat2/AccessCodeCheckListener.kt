package app.blocker.chat2

import unnamed.ChatRequestCallback
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * AccessCodeCheckListener — Firebase value event listener that reports through the callback
 * whether the current user's entry is missing from the snapshot; with more than one child
 * it hands over to the host's pending-requests lookup.
 */
class AccessCodeCheckListener(
    val host: ChatDataManager,
    @JvmField
    val callback: ((Boolean) -> Unit)?
) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(true)
    }

    /**
     * A missing snapshot or a missing entry for the current user reports true; a present entry
     * reports false.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null) {
            // More than one child skips the user check and defers to the pending-requests lookup.
            if (dataSnapshot.childrenCount > 1) {
                host.loadPendingRequests(
                    AppUtils.getCurrentUser()!!.uid,
                    ChatRequestCallback(1, this)
                )
            } else {
                val ownRequest = dataSnapshot.child(AppUtils.getCurrentUser()!!.uid)
                if (ownRequest.value == null) {
                    callback?.invoke(true)
                } else {
                    callback?.invoke(false)
                }
            }
        } else {
            callback?.invoke(true)
        }
    }
}
