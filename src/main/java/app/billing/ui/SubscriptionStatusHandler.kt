/*
 * Handles a subscription status response. It builds an active or canceled summary, saves it as
 * JSON in SUB_STATUS_DATA, and reports to the callback. When the subscription is active and the
 * stored plan or payment method is missing or contains "none", or no Google order id is stored, it
 * also writes the response's payment method, plan and matching order id to Firebase.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import app.network.response.ResponseListener
import com.google.gson.Gson
import io.dalberia.blockes.model.SubscriptionStatus
import io.dalberia.blockes.model.SubscriptionStatusData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import timber.log.Timber

class SubscriptionStatusHandler<T>(

    val callback: ((Boolean, Boolean) -> Unit)?

) : ResponseListener {
    override fun onResponse(response: Any?) {

        // The cast throws if the response is not a SubscriptionStatus.
        val result = response as SubscriptionStatus

        val isSubStatus: Boolean
        val endDate: String?
        val productId: String?
        val purchaseType: String?
        val displayStatus: String


        // Only a data value of "active", in any case, counts as subscribed. Every other value is
        // summarised as "Canceled".
        if (result.data.equals("active", ignoreCase = true)) {
            isSubStatus = true
            endDate = result.endDate
            productId = result.planId
            purchaseType = result.paymentMethod
            displayStatus = "Active"

            if (AppUtils.getUserData().planId.isNullOrEmpty() || AppUtils.getUserData().paymentMethod.isNullOrEmpty() ||
                AppUtils.getUserData().planId!!.contains("none") || AppUtils.getUserData().paymentMethod!!.contains("none") ||
                AppUtils.getUserData().googleOrderId.isNullOrEmpty()) {

                if(result.paymentMethod!=null&&result.planId!=null)
                {
                    // The order id follows the payment method: the stored Google or Stripe id, or
                    // empty for other methods. A missing stored id also becomes empty.
                    val orderId=when(result.paymentMethod)
                    {
                        "google"->  AppUtils.getUserData().googleOrderId?:""
                        "stripe"-> AppUtils.getUserData().stripeOrderId?:""
                        else->""
                    }
                    Timber.d("setPaymentMethodToFB6==>>"+result.paymentMethod)
                    AppUtils.setPaymentMethodToFB(
                        result.paymentMethod,
                        result.planId,
                        orderId, {

                        }
                    )
                }}


        } else {
            isSubStatus = false
            endDate = result.endDate
            productId = result.planId
            purchaseType = result.paymentMethod
            displayStatus = "Canceled"
        }
        val statusData = SubscriptionStatusData(
            isSubStatus,
            endDate,
            productId,
            purchaseType,
            displayStatus,
            result.displayStatus
        )
        BlockerXAppSharePref.SUB_STATUS_DATA=Gson().toJson(statusData)

        Timber.d("SUB_STATUS_DATA==>>"+BlockerXAppSharePref.SUB_STATUS_DATA)

        // The first flag is always true. The second is the live state on success and the cached
        // SUB_STATUS otherwise.
        if (result.status.equals("success", ignoreCase = true)) {

            if (result.data.equals("active", ignoreCase = true)) {
                callback?.invoke(true,true)
            } else {
                callback?.invoke(true, false)
            }
        } else {
            callback?.invoke(true,BlockerXAppSharePref.SUB_STATUS)
        }

    }


}
