/*
 * Receives the redeemed total and stores both balances in the shared state, reading null as 0. It
 * caches the earned total in prefs and, when a handler is set, reads the server CurrentTime for
 * ExpireDateListener.
 */
package app.billing.ui

import app.logging.Logger
import app.blocker.chat2.AppUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.utils.BlockerXAppSharePref

class TotalEarnCoinListener(private val listener: RedeemCoinListener, private val coinValue: Int?) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val redeemedValue = dataSnapshot.getValue(Integer.TYPE)
        val state = listener.state
        // coinValue is the earned total from RedeemCoinListener; the snapshot here holds
        // totalRedeemCoin.
        state.totalEarnCoin = coinValue ?: 0
        Logger.verbose("onDataChange:TOTAL_EARN_COIN ==>> ${state.totalEarnCoin}")
        BlockerXAppSharePref.TOTAL_EARN_COIN = state.totalEarnCoin
        state.redeemedCoin = redeemedValue ?: 0

        state.referUserHandler?.let {
            Logger.verbose("prepareCoinData--onReferUserFetchSucess--callback==>> ")
            AppUtils.getDatabaseReference().child("CurrentTime").addListenerForSingleValueEvent(ExpireDateListener(it.state))
        }
    }

    /**
     * Cancellation ends the chain through the completion callback.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        listener.state.callback?.onComplete()
    }
}
