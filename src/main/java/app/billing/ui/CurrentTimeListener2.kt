/*
 * Stores the server's CurrentTime value as the premium plan start date. When the node is missing,
 * it falls back to the device clock.
 */
package app.billing.ui

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime
import timber.log.Timber

class CurrentTimeListener2 : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        Timber.d("onDataChange:CurrentTime ****==>>")
        var milliseconds = dataSnapshot.getValue(Long::class.java)
        if (milliseconds == null) {
            milliseconds = DateTime.now().millis
        }
        BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE = milliseconds
    }

    /**
     * Cancellation leaves the stored start date unchanged.
     */
    override fun onCancelled(databaseError: DatabaseError) {
    }
}
