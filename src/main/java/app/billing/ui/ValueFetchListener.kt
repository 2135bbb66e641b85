package app.billing.ui

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Stores the chat-supported languages as ChatLanguageListener does, then goes on with the next
 * start-up step (false when the read failed).
 */
class ValueFetchListener(val next: (Boolean) -> Unit) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // The languages are stored before next runs, so the next step already sees them.
        ChatLanguageListener().onDataChange(dataSnapshot)
        next(true)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        // The read failed: nothing is stored and next hears false.
        next(false)
    }
}
