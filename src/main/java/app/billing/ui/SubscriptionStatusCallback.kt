/*
 * Ignores its flag and reruns flow.verifySubscriptionStatus, wrapping itself in a
 * BooleanActionHandler.
 */
package app.billing.ui

import unnamed.BooleanActionHandler

internal class SubscriptionStatusCallback(internal val flow: BillingManager) : (Boolean) -> Unit {

    override fun invoke(resultFromActivity: Boolean) {
        flow.verifySubscriptionStatus(BooleanActionHandler(7, this))
    }
}
