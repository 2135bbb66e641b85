/*
 * Last link of the chain: passes ReferralState's referralData to its callback, six owners up. It
 * does nothing when no callback is set.
 */
package app.billing.ui

class ReferEarnCallbackInvoker(val owner: ReferEarnFetcher) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val callback = owner.owner.owner.owner.owner.owner.callback
        if (callback != null) {
            callback.onDataLoaded(owner.owner.owner.owner.owner.owner.referralData)
        }
    }
}
