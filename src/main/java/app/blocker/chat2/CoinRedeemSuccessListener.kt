/*
 * Once the awaited task succeeds, records the coin total locally and under the user's database
 * node. It then chains PremiumExpiryListener on success and FailureListener on failure, each given
 * this listener.
 */
package app.blocker.chat2

import com.google.android.gms.tasks.OnSuccessListener
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.FailureListener

/*
Stores 200 as the total earned coins and writes 200 as the user's total redeemed coins.
* */
class CoinRedeemSuccessListener(val owner: CompletionCallback) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        BlockerXAppSharePref.TOTAL_EARN_COIN = 200
        // Requires a signed-in user, since the !! throws otherwise.
        AppUtils.getUserReference(AppUtils.getFirebaseAuth().currentUser!!.uid)
            .child("totalRedeemCoin")
            .setValue(200)
            .addOnSuccessListener(
                PremiumExpiryListener(
                    this
                )
            )
            .addOnFailureListener(FailureListener(12, this))
    }
}
