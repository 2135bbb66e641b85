/*
 * Takes a fetched keyword string, stores it as the block keyword list, reloads the accessibility
 * service's keywords and tells the listener. For a non-English device language it first reads
 * Keyword/<language> from the database and leaves the merge to KeywordLoadListener.
 */
package app.blocker.chat2

import app.logging.Logger
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale

class KeywordFetchCallback(
    val listener: KeywordUpdateListener?
) : Function1<String?, Unit> {
    override fun invoke(keyword: String?) {
        fetchFbKeyword(keyword)
    }

    fun fetchFbKeyword(keyword: String?) {
        if (Locale.getDefault().language != "en") {
            AppUtils.getDatabaseReference()
                ?.child("Keyword/" + Locale.getDefault().language)
                ?.addListenerForSingleValueEvent(KeywordLoadListener(this, keyword))
        } else {
            // keyword!! throws here on a null keyword, before anything is stored.
            BlockerXAppSharePref.BLOCK_FB_KEYWORD = keyword!!
            Logger.verbose("onDataChange: fbWord==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD}")
            MyAccessibilityService.reloadKeywords()
            listener?.onKeywordUpdated()
        }
    }
}
