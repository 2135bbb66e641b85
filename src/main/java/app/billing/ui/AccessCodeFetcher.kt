/*
 * One link in a chained Firebase load. With a signed-in user it reads the user's record once and
 * then passes control to the refer-and-earn step. Otherwise it reports null to the ReferralState
 * callback four owners up.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import timber.log.Timber

class AccessCodeFetcher(val owner: KeywordVersionChecker) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (AppUtils.getCurrentUser() != null) {
            Timber.d("==>>getAccessCodeAndPCNodeDataFromFB")
            val nextStep = ReferEarnFetcher(this)
            if (AppUtils.getCurrentUser() != null) {
                AppUtils.getUserReference()
                    .addListenerForSingleValueEvent(UserDataSyncListener(nextStep))
            } else {
                nextStep.invoke(false)
            }
        } else owner.owner.owner.owner.callback?.onDataLoaded(null)
    }
}
