/*
 * Receives the result of storing a payment method: true starts the billing status check, while
 * false or null reports true with the cached subscription status.
 */
package app.billing.ui

import unnamed.BooleanActionHandler
import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class RedeemResultCallback(internal val handler: PaymentHandler, internal val paymentId: String) : (Boolean?) -> Unit {

    override fun invoke(isRedeem: Boolean?) {
        if (isRedeem != null && isRedeem) {
            BillingManager.runStatusCheck(handler.flow, BooleanActionHandler(11, this))
        } else {
            handler.callback.onResult(true, BlockerXAppSharePref.SUB_STATUS)
        }
    }
}
