/*
 * Ignores its flag and reruns flow.verifySubscriptionStatus, wrapping itself in a
 * BooleanActionHandler.
 */
package app.billing.ui

import unnamed.BooleanActionHandler

internal class SubscriptionFailCallback(internal val flow: BillingManager) : (Boolean) -> Unit {

    override fun invoke(isFromActivity: Boolean) {
        flow.verifySubscriptionStatus(BooleanActionHandler(8, this))
    }
}
