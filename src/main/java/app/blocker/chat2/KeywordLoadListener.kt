/*
 * Completes a keyword fetch for a non-English locale by appending the database's language list to
 * the passed keyword, separated by a comma. For example, keyword "a,b" and database value "c"
 * store "a,b,c". An empty or missing value stores the keyword alone.
 */
package app.blocker.chat2

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DataSnapshot
import app.logging.Logger
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import com.google.firebase.database.ValueEventListener

class KeywordLoadListener(
    val owner: KeywordFetchCallback,
    val keyword: String?
) : ValueEventListener {
    /**
     * On cancel the stored keywords and the service are left unchanged, but the listener is still
     * told.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        owner.listener?.onKeywordUpdated()
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            val fbWord = dataSnapshot.getValue(String::class.java)
            if (fbWord?.isNotEmpty() == true) {
                BlockerXAppSharePref.BLOCK_FB_KEYWORD = "$keyword,$fbWord"
            } else {
                BlockerXAppSharePref.BLOCK_FB_KEYWORD = keyword!!
            }
        } catch (e: Exception) {
            Logger.warn(e)
        }
        Logger.verbose("onDataChange: fbWord==%%==>> ${BlockerXAppSharePref.BLOCK_FB_KEYWORD}")
        MyAccessibilityService.reloadKeywords()
        owner.listener?.onKeywordUpdated()
    }
}
