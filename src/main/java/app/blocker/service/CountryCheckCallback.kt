/*
 * Handles the first subscription-status result: with an empty stored country code it reports 80
 * percent and loads status again with true through a FinishCallback; otherwise it reports 100
 * percent and stops the service.
 */
package app.blocker.service

import app.logging.Logger
import io.dalberia.blockes.utils.BlockerXAppSharePref

import app.billing.ui.BooleanPairCallback
import app.billing.ui.BillingManager

class CountryCheckCallback(
    val parent: FirebaseDataCallback,
    val flow: BillingManager
) : BooleanPairCallback {
    override fun onResult(success: Boolean, extra: Boolean) {
        if (BlockerXAppSharePref.MOBILE_COUNRTY_CODE.length == 0) {
            Logger.verbose("==>>80f")
            parent.parent.progress.invoke(80f)

            val billingCheckCallback = FinishCallback(this)
            flow.loadSubscriptionStatus(true, billingCheckCallback)
        } else {
            Logger.verbose("==>>100f")
            parent.parent.progress?.invoke(100.0f)
            parent.parent.service.stopSelf()
        }
    }

}
