/*
 * First step after fetchCoinData: it receives the earned-coin total and reads totalRedeemCoin
 * next, passing the total on to TotalEarnCoinListener. A cancelled read fires the completion
 * callback so the chain ends.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RedeemCoinListener(internal val state: CoinRedeemState) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // This value stays nullable here; TotalEarnCoinListener turns null into 0.
        val totalCoinSnapshot = dataSnapshot.getValue(Integer.TYPE)
        val currentUserId = AppUtils.getCurrentUser()!!.uid
        val totalRedeemRef = AppUtils.getUserReference(currentUserId).child("totalRedeemCoin")

        totalRedeemRef.addListenerForSingleValueEvent(TotalEarnCoinListener(this, totalCoinSnapshot))
    }

    override fun onCancelled(databaseError: DatabaseError) {
        state.callback?.onComplete()
    }
}
