/*
 * Takes the server's CurrentTime value as the plan start date, caches it in prefs, and then reads
 * the user's stored premium expiry through PremiumExpiryListener. A cancelled read ends the chain
 * by firing the completion callback.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime

internal class ExpireDateListener(internal val state: CoinRedeemState) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val value = dataSnapshot.getValue(Long::class.java)
        // A missing or zero server time falls back to the device clock.
        val expireDate = if (value == null || value == 0L) {
            DateTime().millis
        } else {
            value
        }
        BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE = expireDate

        val userRef = AppUtils.getDatabaseReference().child(AppUtils.getUserNodeName())
        val collection = userRef.child(AppUtils.getCurrentUser()!!.uid).child("premiumPlanExpireDate")

        collection.addListenerForSingleValueEvent(PremiumExpiryListener(this))
    }

    override fun onCancelled(databaseError: DatabaseError) {
        state.callback?.onComplete()
    }
}
