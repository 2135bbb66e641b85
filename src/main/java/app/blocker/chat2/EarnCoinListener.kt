/*
 * Adds 200 to the coin total read from the snapshot and writes the sum to the user's totalEarnCoin
 * node. For example, a missing value gives 200 and 150 gives 350.
 */
package app.blocker.chat2

import app.logging.Logger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class EarnCoinListener(
    private val userId: String,
    @JvmField val callback: (success: Boolean) -> Unit,
    private val showNotification: Boolean
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        var earnTotalCoinByWatchingAds = dataSnapshot.getValue(Int::class.java) ?: 0
        earnTotalCoinByWatchingAds += 200
        AppUtils.getUserReference(userId)
            .child("totalEarnCoin")
            .setValue(earnTotalCoinByWatchingAds)
            .addOnSuccessListener { callback(true) }
            .addOnFailureListener { callback(true) }

        // showNotification only adds a debug log line.
        if (showNotification){
            Logger.debug("Send Notification to Link Sender for earn coin")
        }

    }

    /**
     * Cancellation reports true, the same as both outcomes of the write.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        callback(true)
    }
}
