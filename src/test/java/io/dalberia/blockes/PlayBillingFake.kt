package io.dalberia.blockes

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.android.vending.billing.IInAppBillingService
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The Play Store's billing service as a test sets it up: the prices it lists and the products that
 * the test itself has bought. Nothing is bought otherwise.
 */
class PlayBillingFake : IInAppBillingService.Stub() {
    /** Product id to (price, currency code). */
    val prices = HashMap<String, Pair<Double, String>>()
    /**
     * Product ids that getPurchases reports as bought; only the test adds to it.
     */
    val bought = HashSet<String>()
    /** How many purchases were started. */
    @Volatile var buyRequests = 0

    /** Answers the billing library's bind from now on. */
    fun install(): PlayBillingFake {
        // The bind intent that the billing library sends to the Play Store package is answered by
        // this object.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "InAppBillingService"), this
        )
        return this
    }

    /**
     * 0 is the billing API's OK response.
     */
    override fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?) = 0

    override fun getSkuDetails(apiVersion: Int, packageName: String?, type: String?, skusBundle: Bundle): Bundle {
        val details = ArrayList<String>()
        for (id in skusBundle.getStringArrayList("ITEM_ID_LIST").orEmpty()) {
            // Ids without a price are left out of the details.
            val (price, currency) = prices[id] ?: continue
            // A price of 2.5 in "USD" is listed as "USD 2.50", 2500000 micros; toLong drops any
            // fraction.
            details.add(JSONObject().put("productId", id).put("type", type).put("title", id).put("description", id)
                .put("price", String.format(Locale.US, "%s %.2f", currency, price)).put("price_currency_code", currency)
                .put("price_amount_micros", (price * 1000000).toLong()).toString())
        }
        return Bundle().apply { putInt("RESPONSE_CODE", 0); putStringArrayList("DETAILS_LIST", details) }
    }

    override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?): Bundle {
        // The three lists have the same order and one entry per bought id, each with purchaseState
        // 0 and an empty signature.
        val ids = ArrayList(bought)
        val data = ArrayList(ids.map {
            JSONObject().put("productId", it).put("orderId", "order-$it").put("purchaseToken", "token-$it").put("purchaseState", 0).toString()
        })
        return Bundle().apply {
            putInt("RESPONSE_CODE", 0)
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids)
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", data)
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(ids.map { "" }))
        }
    }

    /** The user leaves the store's purchase screen; the test buys with bought. */
    override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?) =
        Bundle().apply { buyRequests++; putInt("RESPONSE_CODE", 1) }

    override fun consumePurchase(apiVersion: Int, packageName: String?, purchaseToken: String?) = 1

    override fun stub(apiVersion: Int, packageName: String?, type: String?) = 0

    override fun getBuyIntentToReplaceSkus(apiVersion: Int, packageName: String?, oldSkus: MutableList<String>?, newSku: String?, type: String?,
                                           developerPayload: String?) = Bundle().apply { putInt("RESPONSE_CODE", 1) }

    override fun getBuyIntentExtraParams(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?,
                                         extraParams: Bundle?) = Bundle().apply { putInt("RESPONSE_CODE", 1) }

    override fun getPurchaseHistory(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extraParams: Bundle?) =
        Bundle().apply { putInt("RESPONSE_CODE", 0) }

    override fun isBillingSupportedExtraParams(apiVersion: Int, packageName: String?, type: String?, extraParams: Bundle?) = 0
}
