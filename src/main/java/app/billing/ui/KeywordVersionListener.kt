/*
 * Stores the read keyword version as the new version only when it is an Int, then reports true
 * either way. A cancelled read reports false. Unlike fetchKeywordVersion, it compares nothing.
 */
package app.billing.ui

import app.logging.Logger
import io.dalberia.blockes.utils.BlockerXAppSharePref
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class KeywordVersionListener(val callback: ((Boolean) -> Unit)?) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        Logger.verbose("onDataChange:0_version ****==>>")
        val ver = dataSnapshot.getValue(Int::class.java)
        if (ver != null) {
            BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION_NEW = ver
        }
        callback?.invoke(true)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false)
    }
}
