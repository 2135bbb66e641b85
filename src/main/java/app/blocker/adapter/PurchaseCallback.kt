/*
 * Continues a buy tap once the subscription status check reports back: when allGranted is true it
 * starts an in-app purchase of the product at the listener's position in the store list, and
 * otherwise it shows a try-again toast.
 */
package app.blocker.adapter

import io.dalberia.blockes.BlockerApplication
import android.widget.Toast
import app.billing.ui.BooleanPairCallback
import io.dalberia.blockes.R
class PurchaseCallback(val listener: BuyClickListener) : BooleanPairCallback {
    override fun onResult(allGranted: Boolean, shouldCheckOverlayPermission: Boolean) {
        if (allGranted) {
            listener.storeList.billingHelper.purchaseInApp(listener.storeList.activity, listener.storeList.products[listener.position].productId)
        } else {
            Toast.makeText(BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
