/*
 * After a preceding write succeeds, sets the premium expiry on the first run only, writes it to
 * the user's premiumPlanExpireDate node and hands on to RedeemHistoryListener. A failed write ends
 * the flow through the owner's onComplete.
 */
package app.blocker.chat2

import com.google.android.gms.tasks.OnSuccessListener
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime

class PremiumExpiryListener(val parent: CoinRedeemSuccessListener) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        var startDate = BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE
        if (startDate == 0L) {
            startDate = DateTime().millis
        }

        // A zero first-time expiry means none was set yet; later runs keep the stored expiry. For
        // example, a zero start becomes now, and the expiry becomes now plus 172_800_000 ms.
        if (BlockerXAppSharePref.FIRST_TIME_PREMIUM_SUB_EXPIRE_DATE == 0L) {
            BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE =
                DateTime(startDate).plusDays(2).millis
            BlockerXAppSharePref.FIRST_TIME_PREMIUM_SUB_EXPIRE_DATE =
                BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE
        }

        AppUtils.getDatabaseReference()?.let {
            it.child(AppUtils.getUserNodeName())
                .child(AppUtils.getCurrentUser()?.uid!!)
                .child("premiumPlanExpireDate")
                .setValue(BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE)
                .addOnSuccessListener(RedeemHistoryListener(this))
        }!!.addOnFailureListener {
            parent.owner.onComplete()
        }

    }
}
