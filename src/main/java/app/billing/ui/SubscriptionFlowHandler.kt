/*
 * Ignores both booleans and asks flow for the purchased subscription, which PaymentMethodSetter
 * checks before the payment method is stored.
 */
package app.billing.ui

import unnamed.BooleanCallback

class SubscriptionFlowHandler(private val flow: BillingManager, @JvmField internal val callback: (Boolean) -> Unit) : BooleanPairCallback {

    override fun onResult(first: Boolean, second: Boolean) {
        val paymentMethodCallback = BooleanCallback(5, this)
        flow.getPurchasedSubscription(PaymentMethodSetter(paymentMethodCallback))
    }
}
