/*
 * Reads the signed-in user's record once through CoinTransactionListener, then the invoker
 * delivers the referral data. With no user, the invoker runs at once.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import timber.log.Timber

class ReferEarnFetcher(val owner: AccessCodeFetcher) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Timber.d("==>>getReferEarnDataFromFB")
        val invoker = ReferEarnCallbackInvoker(this)
        if (AppUtils.getCurrentUser() != null) {
            AppUtils.getUserReference(AppUtils.getCurrentUser()?.uid).addListenerForSingleValueEvent(
                CoinTransactionListener(invoker)
            )
        } else {
            invoker.invoke(false)
        }
    }
}
