/*
 * On true, reports a redeemCoinExpire event; in every case it then resets the stored premium
 * expiry date to 0.
 */
package app.blocker.chat2

import io.dalberia.blockes.utils.BlockerXAppSharePref

object ExpireSubscriptionReset : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        if (result) {
            AppUtils.sendUserEvent("redeemCoinExpire", "", "", EventPostCallback.redeemCoinExpire)
        }
        BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE = 0
    }
}
