/*
 * Holds the coin balances and completion callback for one redeem pass that turns unredeemed coins
 * into extra premium days. fetchCoinData starts a chain of single Firebase reads carried on by
 * listener classes that all share this object. setPlanExpireDate then writes the new expiry, and
 * its completion listener marks the coins redeemed. The getters only expose the mutable fields.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import com.google.android.gms.tasks.TaskExecutors
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime

class CoinRedeemState {

    internal var callback: CompletionCallback? = null
    @JvmField
    internal var referUserHandler: ReferUserHandler? = null
    internal var totalEarnCoin = 0
    internal var redeemedCoin = 0
    internal val listener get() = referUserHandler
    internal val earnedCoins get() = totalEarnCoin
    internal val redeemedCoins get() = redeemedCoin
    internal val completionCallback get() = callback

    /**
     * With no signed-in user the callback fires at once and nothing is read; otherwise a fresh
     * handler is set, and later steps go on only while it is present.
     */
    fun fetchCoinData(completionCallback: CompletionCallback?) {
        this.callback = completionCallback
        if (AppUtils.getCurrentUser() != null) {
            referUserHandler = ReferUserHandler(this)
            val currentUserId = AppUtils.getCurrentUser()!!.uid
            val coinRef = AppUtils.getUserReference(currentUserId).child("totalEarnCoin")
            coinRef.addListenerForSingleValueEvent(RedeemCoinListener(this))
        } else {
            callback?.onComplete()
        }
    }

    companion object {
        internal fun setPlanExpireDate(state: CoinRedeemState) {
            // Integer division: 250 coins give 5 days, 49 give 0, and a negative balance such as
            // -60 gives -1.
            val availableCoins = state.totalEarnCoin - state.redeemedCoin
            // Every 100 unredeemed coins extend the plan by two days
            val additionalDays = (availableCoins * 2) / 100

            // A stored expiry of 0 falls back to PREMIUM_SUB_START_PLAN_DATE, which
            // ExpireDateListener sets from the server time.
            val currentExpireDate = BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE.let { 
                if (it == 0L) BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE else it 
            }

            val newExpireDate = DateTime(currentExpireDate).plusDays(additionalDays).millis
            val premiumPlanExpireDateRef = AppUtils.getDatabaseReference().child(AppUtils.getUserNodeName()).child(AppUtils.getCurrentUser()!!.uid).child("premiumPlanExpireDate")

            premiumPlanExpireDateRef.setValue(newExpireDate).addOnCompleteListener(TaskExecutors.MAIN_THREAD, ExpireDateSuccessListener(state, newExpireDate))
        }
    }
}
