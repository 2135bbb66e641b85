package app.blocker.chat2

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/*
Invokes the callback with true when the read fails or the stored string is missing or empty.
* */
class EmptyStringListener(private val callback: ((Boolean) -> Unit)?) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        callback?.invoke(true)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Unlike ChatRequestListener, a null value counts as empty and reports true.
        if (snapshot.value == null) {
            callback?.invoke(true)
            return
        }

        // The non-null assertion throws if the stored value is absent or not a string.
        val value = snapshot.getValue(String::class.java)!!

        if (value.isEmpty()) {
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }
}
