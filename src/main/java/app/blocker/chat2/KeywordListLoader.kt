/*
 * First stage of the keyword refresh: reads the keyword string, then registers a one-shot
 * FbDomainsListener on Keyword/domains that carries the string and this loader, whose repository
 * and callback it uses.
 */
package app.blocker.chat2

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.jvm.internal.Ref

/**
 * KeywordListLoader — loads keywords from Firebase and then chains a second listener
 * for Facebook-domain config.
 */
class KeywordListLoader(
    val repository: KeywordFetchCallback,
    val callback: KeywordUpdateListener?
) : ValueEventListener {

    override fun onCancelled(databaseError: DatabaseError) {
        callback?.onKeywordUpdated()
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val str: String? = dataSnapshot.getValue(String::class.java)

        val reference = AppUtils.getDatabaseReference()
        // If getDatabaseReference returns null, nothing is registered, and neither the repository
        // nor the callback is reached.
        reference?.child("Keyword/domains")?.addListenerForSingleValueEvent(FbDomainsListener(this, Ref.ObjectRef<String?>().also { it.element = str }))
    }
}
