/*
 * Reads one string value from Firebase and stores it as the supported chat language preference.
 */
package app.billing.ui

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.utils.BlockerXAppSharePref
import timber.log.Timber

class ChatLanguageListener : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        Timber.d("onDataChange:ChatLanguage ****==>>")
        var value = dataSnapshot.getValue(String::class.java)
        // A missing node is stored as an empty string, not null.
        if (value == null) {
            value = ""
        }
        BlockerXAppSharePref.CHAT_SUPPORTED_LANGUAGE = value
    }

    /**
     * Cancellation leaves the stored value unchanged.
     */
    override fun onCancelled(databaseError: DatabaseError) {
    }
}
