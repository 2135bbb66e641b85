package app.billing.ui

import android.widget.Toast
import android.app.Activity
import app.api.ApiClient
import app.blocker.chat.ProgressDismissTask
import app.blocker.chat2.AppUtils
import app.logging.Logger
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.model.SubscriptionStatusRequestParam
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.BooleanActionHandler
import java.util.Locale

/**
 * Google Play billing (through the in-app billing processor) and the subscription status that the
 * app's server keeps. Without the Play billing service the processor never becomes ready, and the
 * status comes from the server alone.
 */
class BillingManager : BillingProcessor.IBillingHandler {

    var billingProcessor: BillingProcessor? = null
    /** Hears (true, subscribed) when a status load ends. */
    var statusCallback: BooleanPairCallback? = null
    /** The store screen, whose progress is dismissed once billing is ready. */
    var purchaseScreen: ProgressDismissTask? = null
    /**
     * Replaced on each initBilling call, so only the latest caller hears that billing is ready.
     */
    private var readyCallback: BooleanPairCallback? = null
    /**
     * True while a status load waits on billing. onBillingError reads it to end that load with
     * failure once; onBillingInitialized clears it.
     */
    private var statusPending = false
    /** Set once Play billing has answered the bind, whether it is ready or not. */
    private var billingAnswered = false

    /**
     * False while there is no processor or it has not finished binding.
     */
    fun isBillingReady(): Boolean = billingProcessor?.isInitialized == true

    /** Connects to Play billing; the callback runs once it is ready. */
    fun initBilling(showProgress: Boolean, callback: BooleanPairCallback?) {
        // Stored before the branches: if the processor is still binding, neither branch runs and
        // this callback hears from onBillingInitialized.
        readyCallback = callback
        val processor = billingProcessor
        if (processor == null) {
            // The first commit names no licence key, so none is given here. This constructor binds to Play billing itself.
            billingProcessor = BillingProcessor(BlockerApplication.context(), null, this)
        } else if (processor.isInitialized || billingAnswered) {
            // Without Play billing the processor never becomes ready: the flow goes on, and the status comes from the server.
            callback?.onResult(true, showProgress)
        }
    }

    fun initBillingClient() = initBilling(false, null)

    /**
     * Reads the Play purchases, hands a Google subscription on to the user's record, then asks the
     * server for the status; the callback hears (true, subscribed).
     */
    fun loadSubscriptionStatus(fromActivity: Boolean, callback: BooleanPairCallback?) {
        statusCallback = callback
        // Set before initBilling, so a bind error arriving later still ends this load through
        // SubscriptionFailCallback.
        statusPending = true
        initBilling(fromActivity, SubscriptionFlowHandler(this, SubscriptionStatusCallback(this)))
    }

    fun refreshSubscriptionStatus(fromActivity: Boolean, callback: BooleanPairCallback?) =
        loadSubscriptionStatus(fromActivity, callback)

    /** Loads the status for the sign-in flow, which goes on in the handler. */
    fun showPaymentDialog(fromActivity: Boolean, handler: BooleanPairCallback) = loadSubscriptionStatus(fromActivity, handler)

    fun fetchSubscriptionStatus(callback: (Boolean, Boolean) -> Unit) {
        // Replaces any earlier status callback. This path skips the Play purchases and asks the
        // server directly.
        statusCallback = BooleanPairCallback { first, second -> callback(first, second) }
        verifySubscriptionStatus(BooleanActionHandler(9, this))
    }

    /** Asks the server for the signed-in user's status; the callback hears whether it is active. */
    fun verifySubscriptionStatus(callback: (Boolean) -> Unit) {
        val statusCallback = SubStatusCallback(this, callback)
        val user = AppUtils.getCurrentUser()
        // Signed out: the callback hears (false, false) and the server is not asked.
        if (user == null) {
            statusCallback(false, false)
            return
        }
        val param = SubscriptionStatusRequestParam(
            user.uid, if (BlockerXAppSharePref.IS_APP_FOR_SELF) "1" else "2", Locale.getDefault().language
        )
        ApiClient.service.getSubscriptionStatus(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ SubscriptionStatusHandler<Any>(statusCallback).onResponse(it) }, SubStatusErrorCallback<Any>(statusCallback))
    }

    /** The Google subscription that Play knows of now, as ("google", product, token), or empty texts. */
    fun getPurchasedSubscription(callback: (String, String, String) -> Unit) {
        val processor = billingProcessor
        // A processor reloads the purchases only when it first binds on this device: a purchase since then is read here.
        processor?.loadOwnedPurchasesFromGoogle()
        // Only the first owned subscription is reported.
        val product = processor?.listOwnedSubscriptions()?.firstOrNull()
        val details: TransactionDetails? = product?.let { processor.getSubscriptionTransactionDetails(it) }
        if (product != null && details != null) {
            // Kept in the companion, so later steps in this process can read the token.
            lastPurchaseToken = details.purchaseInfo.purchaseData.purchaseToken
            callback("google", product, details.purchaseInfo.purchaseData.purchaseToken)
        } else {
            // Empty texts when there is no processor, no owned subscription, or no transaction
            // details.
            callback("", "", "")
        }
    }

    /** Reloads the Play purchases (getPurchasedSubscription) and the status, then runs the callback. */
    fun checkPremiumAccess(callback: (Boolean) -> Unit) {
        loadSubscriptionStatus(true) { _, subscribed -> callback(subscribed) }
    }

    fun syncPurchases(callback: (Boolean) -> Unit) = checkPremiumAccess(callback)

    fun startPurchase(activity: Activity?, productId: String) {
        // Subscription flow; purchaseInApp uses the one-time product flow instead.
        readyProcessor(activity)?.subscribe(activity, productId)
    }

    fun purchase(activity: Activity?, productId: String) = purchaseInApp(activity, productId)

    fun purchaseInApp(activity: Activity?, productId: String) {
        readyProcessor(activity)?.purchase(activity, productId)
    }

    /** The billing processor once it is ready to sell to this activity; otherwise the user is told. */
    private fun readyProcessor(activity: Activity?): BillingProcessor? {
        val processor = billingProcessor
        if (activity == null || processor == null || !processor.isInitialized) {
            // The application context lets the toast show even when the activity is null.
            Toast.makeText(BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
            return null
        }
        return processor
    }

    /**
     * Null until a processor exists, or when Play lists no such product.
     */
    fun getInAppDetails(productId: String): SkuDetails? = billingProcessor?.getPurchaseListingDetails(productId)

    fun getSubscriptionDetails(productId: String): SkuDetails? = billingProcessor?.getSubscriptionListingDetails(productId)

    override fun onBillingInitialized() {
        Logger.debug("onBillingInitialized")
        // From now on, initBilling runs its callback at once.
        billingAnswered = true
        // Cleared so a later onBillingError does not fail a load that already went on.
        statusPending = false
        purchaseScreen?.dismissProgress()
        // The second value is always true here, whereas the immediate path in initBilling passes
        // showProgress.
        readyCallback?.onResult(true, true)
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        Logger.debug("onProductPurchased: $productId")
        // Null when Play gives no details.
        lastPurchaseToken = details?.purchaseInfo?.purchaseData?.purchaseToken
    }

    override fun onPurchaseHistoryRestored() {
        Logger.debug("onPurchaseHistoryRestored")
    }

    /** Without billing the status still comes from the server. */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        Logger.debug("onBillingError: $errorCode")
        // An error counts as an answer too: later initBilling calls go on at once, and the status
        // comes from the server.
        billingAnswered = true
        purchaseScreen?.dismissProgress()
        if (statusPending) {
            statusPending = false
            // The waiting status load ends with false instead of never answering.
            SubscriptionFailCallback(this).invoke(false)
        }
    }

    companion object {
        /** The purchase token of the last Google purchase in this process. */
        var lastPurchaseToken: String? = null

        @JvmStatic
        fun runStatusCheck(manager: BillingManager, callback: (Boolean) -> Unit) = manager.verifySubscriptionStatus(callback)
    }
}
