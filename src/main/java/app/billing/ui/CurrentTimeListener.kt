/*
 * Stores the database's current-time value as the premium start date, falling back to the device's
 * time when the value is missing, then reports true. A cancelled read reports false and stores
 * nothing.
 */
package app.billing.ui

import app.logging.Logger
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class CurrentTimeListener(val callback: ((Boolean) -> Unit)?) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        Logger.verbose("onDataChange:CurrentTime ****==>>")
        val milliseconds = dataSnapshot.getValue(Long::class.java) ?: DateTime.now().millis
        BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE = milliseconds
        callback?.invoke(true)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false)
    }
}
