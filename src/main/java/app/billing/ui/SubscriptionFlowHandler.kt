package app.billing.ui

import unnamed.BooleanCallback

class SubscriptionFlowHandler(private val flow: BillingManager, @JvmField internal val callback: (Boolean) -> Unit) : BooleanPairCallback {

    override fun onResult(p1: Boolean, p2: Boolean) {
        val paymentMethodCallback = BooleanCallback(5, this)
        flow.getPurchasedSubscription(PaymentMethodSetter(paymentMethodCallback))
    }
}
