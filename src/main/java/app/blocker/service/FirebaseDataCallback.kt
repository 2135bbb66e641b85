/*
 * Takes the loaded DashboardData, reports 60 percent, stores its earned and redeemed coin totals
 * as user properties when it is non-null, then starts a subscription-status load with false,
 * handing a new BillingManager on to CountryCheckCallback.
 */
package app.blocker.service

import app.logging.Logger
import app.blocker.chat2.AppUtils
import app.billing.ui.BillingManager
import app.blocker.model.DashboardData

class FirebaseDataCallback(val parent: InitFlow) {
    fun onDataLoaded(data: DashboardData?) {
        Logger.verbose("==>>60f")
        parent.progress?.invoke(60f)

        Logger.verbose("initBillingAndFBData--observerFirebaseAllDataModel--callback==>> ")
        if (data != null)
        {
            AppUtils.setUserProperty("total_earn_coin", data.totalEarnCoin)
            AppUtils.setUserProperty("total_redeem_coin", data.totalRedeemCoin)
            Logger.verbose("onCreate: %%\$\$==>> %s", AppUtils.getUserData().toString())
        }

        val flow = BillingManager()
        val billingFinishCallback = CountryCheckCallback(this, flow)
        flow.loadSubscriptionStatus(false, billingFinishCallback)
    }

}
