/*
 * Handles a tap on a store row's buy button. A product whose id is the string "null" only shows an
 * already-purchased toast. Any other product records its id on the store fragment through the
 * shared storeSession, then asks the billing helper to load the subscription status, with a
 * PurchaseCallback that continues the purchase.
 */
package app.blocker.adapter

import io.dalberia.blockes.BlockerApplication
import android.widget.Toast
import android.view.View
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
class BuyClickListener(val storeList: StoreListAdapter, val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (storeList.products[position].productId != "null") {
            AppUtils.logEvent("StoreListAdapter.buy.click")
            val productId = storeList.products[position].productId
            if (productId != null) {
                StoreListAdapter.storeSession?.storeFragment?.selectedProductId = productId
            }
            storeList.billingHelper.loadSubscriptionStatus(true, PurchaseCallback(this))
        } else {
            Toast.makeText(BlockerApplication.context(), R.string.store_product_already_purchased, Toast.LENGTH_SHORT).show()
        }
    }
}
