/*
 * First link of the chain rooted at ReferralState. It reads CurrentTime once, then passes control
 * to the keyword version fetch.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import timber.log.Timber

class CurrentTimeFetcher(
    val owner: ReferralState
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Timber.d("==>>getCurrentTimeStatusFromFB")
        val nextStep = KeywordVersionFetcher(this)
        AppUtils.getDatabaseReference().child("CurrentTime")
            .addListenerForSingleValueEvent(CurrentTimeListener(nextStep))
    }
}
