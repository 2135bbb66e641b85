/*
 * Reads Keyword/0_version once. Its listener receives the version-checking step, built with this
 * fetcher as owner, as the next link.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import timber.log.Timber

class KeywordVersionFetcher(
    val owner: CurrentTimeFetcher
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Timber.d("==>>getKeyWordVersionStatusFromFB")
        val nextStep = KeywordVersionChecker(this)
        AppUtils.getDatabaseReference().child("Keyword").child("0_version")
            .addListenerForSingleValueEvent(KeywordVersionListener(nextStep))
    }
}
