/*
 * Records a redeem of 200 under redeemHistory, keyed by the current time in milliseconds, then
 * ends the flow through the owner's onComplete whether the write succeeds or fails.
 */
package app.blocker.chat2

import com.google.android.gms.tasks.OnSuccessListener

class RedeemHistoryListener(@JvmField val parent: PremiumExpiryListener): OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        val uid = AppUtils.getCurrentUser()?.uid
        AppUtils.getUserReference(uid)
            .child("redeemHistory")
            .child(System.currentTimeMillis().toString())
            .setValue(200)
            .addOnSuccessListener {
                parent.parent.owner.onComplete()
            }
            .addOnFailureListener {
                parent.parent.owner.onComplete()
            }
    }

}
