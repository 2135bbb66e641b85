package app.blocker.adapter

import app.billing.ui.BooleanPairCallback
import io.dalberia.blockes.R
import app.common.util.CollectionUtils
/**
 * Runs after the subscription status check; starts the in-app purchase only when both checks
 * passed.
 */
class PurchaseCallback(val listener: BuyClickListener) : BooleanPairCallback {
    override fun onResult(allGranted: Boolean, shouldCheckOverlayPermission: Boolean) {
        if (allGranted) {
            // Buys the product at the position the clicked listener was built with.
            listener.storeList.billingHelper.purchaseInApp(listener.storeList.activity, listener.storeList.products[listener.position].productId)
        } else {
            CollectionUtils.makeText(CollectionUtils.getAppContext(), R.string.something_wrong_try_again, 0).show()
        }
    }
}
