/*
 * Ends the start-up chain: when the second status load succeeds it sets billing prices through the
 * service, and in every case it then reports 100 percent and stops the service.
 */
package app.blocker.service

import app.logging.Logger
import io.dalberia.blockes.service.MyIntentService

import app.billing.ui.BooleanPairCallback

class FinishCallback(private val countryCheck: CountryCheckCallback) : BooleanPairCallback {
    override fun onResult(success: Boolean, extra: Boolean) {
        Logger.verbose("==>>100f")

        if (success) {
            val service = countryCheck.parent.parent.service
            MyIntentService.initBillingPrices(service, countryCheck.flow)
        }
        countryCheck.parent.parent.progress?.invoke(100.0f)
        countryCheck.parent.parent.service?.stopSelf()
    }

}
