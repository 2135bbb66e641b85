/*
 * Stores the active plan's expiry date, or 0 when it is absent, then decides whether to set a new
 * expiry from coins or to finish. A balance of earned minus redeemed coins of at least 100 leads
 * to CoinRedeemState.setPlanExpireDate. A smaller balance, or a zero expiry while SUB_STATUS is
 * true, calls the completion callback. Cancellation also completes.
 */
package app.billing.ui

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.utils.BlockerXAppSharePref
import timber.log.Timber

internal class PremiumExpiryListener(
    val owner: ExpireDateListener
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val expireDate = dataSnapshot.getValue(Long::class.java)
        if (expireDate != null) {
            BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE = expireDate
        } else {
            BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE = 0L
        }
        // Without a plan listener nothing further runs, not even the completion callback.
        val planListener = owner.state.listener ?: return
        Timber.d("prepareCoinData--onActivePlanExpireDateFetchSuccess--callback==>> ")

        if (BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE == 0L) {
            if (!BlockerXAppSharePref.SUB_STATUS) {
                val state = planListener.state
                // For example, 250 earned and 120 redeemed leaves 130, which is enough. 150 earned
                // and 60 redeemed leaves 90, so the step completes.
                if (state.earnedCoins - state.redeemedCoins >= 100) {
                    // This uses the nested listener's state, one level deeper than the non-zero
                    // expiry branch.
                    val listener = state.listener ?: throw NullPointerException()
                    Timber.d("prepareCoinData--onActivePlanStartDateFetchSuccess--callback==>> ")
                    CoinRedeemState.setPlanExpireDate(listener.state)
                } else {
                    state.completionCallback?.onComplete()
                }
            } else {
                planListener.state.completionCallback?.onComplete()
            }
        } else {
            val state = planListener.state
            if (state.earnedCoins - state.redeemedCoins >= 100) {
                CoinRedeemState.setPlanExpireDate(state)
            } else {
                state.completionCallback?.onComplete()
            }
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        owner.state.completionCallback?.onComplete()
    }
}
