package app.blocker.chat

import app.billing.ui.BooleanPairCallback

/**
 * Ignores both flags and rebuilds the store list; storeItems must be non-null or this throws.
 */
class ViewStateListener(val paywall: StoreFragment) : BooleanPairCallback {
    override fun onResult(first: Boolean, second: Boolean) {
        StoreFragment.buildStoreList(paywall, paywall.storeItems!!)
    }
}
