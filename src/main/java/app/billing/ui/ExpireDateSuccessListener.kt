/*
 * Runs after the new premium expiry write finishes. It caches the expiry and subscription flag
 * locally, then marks the unredeemed coins as redeemed and writes the new total, handing on to
 * RedeemHistorySuccessListener.
 */
package app.billing.ui

import unnamed.FailureListener
import app.logging.Logger
import app.blocker.chat2.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ExpireDateSuccessListener(private val state: CoinRedeemState, private val expireDate: Long) : OnCompleteListener<Void> {

    /**
     * OnCompleteListener fires on success and failure alike, and task is not inspected, so the
     * prefs change either way.
     */
    override fun onComplete(task: Task<Void>) {
        BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE = expireDate
        Logger.verbose("SUB_STATUS9==>>true")
        BlockerXAppSharePref.SUB_STATUS = true

        state.referUserHandler?.let { handler ->
            Logger.verbose("prepareCoinData--onNewExpireDatePushSucess--callback==>> ")
            // The whole balance is marked redeemed: total 249 and redeemed 0 give 249 redeemed,
            // though setPlanExpireDate added only 4 days.
            val actualCoins = handler.state.totalEarnCoin - handler.state.redeemedCoin
            handler.state.redeemedCoin += actualCoins

            val redeemedRef = AppUtils.getUserReference(AppUtils.getCurrentUser()!!.uid).child("totalRedeemCoin")
            redeemedRef.setValue(handler.state.redeemedCoin).addOnCompleteListener(TaskExecutors.MAIN_THREAD, RedeemHistorySuccessListener(handler.state, actualCoins)).addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(38, handler.state))
        }

        Logger.verbose("storePremiumPlanExpireDate: ==>> ${BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE}")
    }
}
