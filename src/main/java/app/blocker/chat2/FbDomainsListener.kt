/*
 * Second stage of the keyword refresh: stores the domains string from the snapshot and refreshes
 * the accessibility service's copy, then passes the keyword string read by KeywordListLoader to
 * the repository and marks the new version as current. The keyword string arrives in a
 * Ref.ObjectRef filled before this listener is registered.
 */
package app.blocker.chat2

import app.logging.Logger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import kotlin.jvm.internal.Ref

/**
 * FbDomainsListener — loads the Facebook keyword domains from Firebase after the keywords
 * were fetched, then hands the keywords on and stores the new keyword version.
 */
class FbDomainsListener(
    val loader: KeywordListLoader,
    val callback: Ref.ObjectRef<String?>
) : ValueEventListener {

    /**
     * On cancellation only the loader's callback is notified; no keywords are fetched and the
     * version is not advanced.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        loader.callback?.onKeywordUpdated()
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // An absent node leaves the stored domains unchanged, but the keyword step below still
        // runs.
        if (dataSnapshot.value != null) {
            try {
                // A null String value becomes an empty string, which is still saved.
                val fbDomainsWord: String = dataSnapshot.getValue(String::class.java) ?: ""
                BlockerXAppSharePref.BLOCK_FB_KEYWORD_DOMAINS = fbDomainsWord
                Logger.verbose("onDataChange: fbDomainsWord==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_DOMAINS}")
                MyAccessibilityService.updateFbKeywordDomains()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A missing keyword value becomes an empty string, so fetchFbKeyword always gets a
        // non-null argument.
        if (callback.element == null) {
            callback.element = ""
        }
        val str = callback.element!!

        loader.repository.fetchFbKeyword(str)
        // Copying NEW into the current version marks this refresh as applied, even when reading
        // the domains failed.
        BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION = BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW
        Logger.verbose("onDataChange: BLOCK_FB_KEYWORD_VERSION==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION}")
        Logger.verbose("onDataChange: BLOCK_FB_KEYWORD_VERSION_NEW==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW}")
    }
}
