/*
 * Compares the stored keyword version with the newly fetched one. If they differ, it syncs block
 * keywords and continues through the adapter. If they match, it goes straight to the access code
 * step with false.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref
import timber.log.Timber

class KeywordVersionChecker(
    val owner: KeywordVersionFetcher
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Timber.d("==>>getKeyWordDataFromFB")
        val nextStep = AccessCodeFetcher(this)
        Timber.d("onDataChange: BLOCK_FB_KEYWORD_VERSION==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION}")
        Timber.d("onDataChange: BLOCK_FB_KEYWORD_VERSION_NEW==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW}")
        if (BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW != BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION) {
            AppUtils.syncBlockKeywords(
                KeywordCallbackAdapter(nextStep)
            )
        } else nextStep.invoke(false)
    }
}
