/*
 * Stores the payment method only for google purchases where both id and token are present; every
 * other input reports false to callback.
 */
package app.billing.ui

import unnamed.BooleanCallback
import app.logging.Logger
import app.blocker.chat2.AppUtils

internal class PaymentMethodSetter(@JvmField internal val callback: (Boolean) -> Unit) : (String, String, String) -> Unit {

    override fun invoke(method: String, id: String, token: String) {
        // For example, method stripe, or google with an empty token, gives callback(false) without
        // touching Firebase.
        if (method == "google") {
            if (id.isNotEmpty()) {
                if (token.isNotEmpty()) {
                    Logger.verbose("setPaymentMethodToFB5==>>$method")
                    AppUtils.setPaymentMethodToFB(method, id, token, BooleanCallback(4, this))
                } else {
                    callback(false)
                }
            } else {
                callback(false)
            }
        } else {
            callback(false)
        }
    }
}
