/*
 * Reacts to a payment result, whatever its flag, by fetching the subscription status with
 * DelayedRedirectAction wrapped in a SuccessCallback.
 */
package app.listeners

import app.billing.ui.BillingManager
import app.billing.ui.SuccessCallback
import io.dalberia.blockes.activities.PaymentWebViewActivity

class PaymentResultAction(val client: PaymentWebViewActivity.WebViewEventClient) : (Boolean) -> Unit {
	override fun invoke(success: Boolean) {
		BillingManager().fetchSubscriptionStatus(SuccessCallback(DelayedRedirectAction(this)))
	}
}
