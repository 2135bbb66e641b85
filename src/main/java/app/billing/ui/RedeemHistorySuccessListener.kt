/*
 * Adds a redeemHistory entry after the redeemed total is written. The entry is keyed by device
 * time in milliseconds and holds the number of coins just redeemed.
 */
package app.billing.ui

import unnamed.FailureListener
import unnamed.TaskCompletionListener
import app.blocker.chat2.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors

internal class RedeemHistorySuccessListener(@JvmField val state: CoinRedeemState, internal val coinsToRedeem: Int) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // Runs whether or not the totalRedeemCoin write succeeded; two entries in the same
        // millisecond share a key, so the later one overwrites the earlier.
        AppUtils.getUserReference(AppUtils.getCurrentUser()!!.uid)
            .child("redeemHistory")
            .child(System.currentTimeMillis().toString())
            .setValue(coinsToRedeem)
            .addOnCompleteListener(TaskExecutors.MAIN_THREAD, TaskCompletionListener<Any>(3, this))
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, FailureListener(37, this))
    }
}
