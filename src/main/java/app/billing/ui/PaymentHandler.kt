/*
 * Checks a purchase's method, id and token, stores the payment method in Firebase, and passes the
 * result to RedeemResultCallback.
 */
package app.billing.ui

import app.logging.Logger
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref

class PaymentHandler(internal val callback: BooleanPairCallback, internal val flow: BillingManager) : (String, String, String) -> Unit {

    override fun invoke(method: String, id: String, token: String) {
        // Any empty part skips storing and reports true with the cached subscription status.
        if (method.isEmpty() || id.isEmpty() || token.isEmpty()) {
            callback.onResult(true, BlockerXAppSharePref.SUB_STATUS)
            return
        }

        // Coin and Stripe payments are stored without id and token
        val isSpecialMethod = method == "redeemCoin" || method == "stripe"
        // The emptiness check runs first, so redeemCoin and stripe still need a non-empty id and
        // token; RedeemResultCallback gets the original id.
        val finalId = if (isSpecialMethod) "" else id
        val finalToken = if (isSpecialMethod) "" else token

        Logger.verbose("setPaymentMethodToFB4==>>$method")
        AppUtils.setPaymentMethodToFB(method, finalId, finalToken, RedeemResultCallback(this, id))
    }
}
