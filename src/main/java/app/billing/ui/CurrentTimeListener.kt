package app.billing.ui

import app.logging.Logger
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime
import u0.k.c.i.c
import u0.k.c.i.d
import u0.k.c.i.t

class CurrentTimeListener(val callback: ((Boolean) -> Unit)?) : t {
    override fun b(dataSnapshot: c) {
        Logger.verbose("onDataChange:CurrentTime ****==>>")
        // If the snapshot has no Long, the device clock is used, so a start date is always stored.
        val milliseconds = dataSnapshot.f(Long::class.java) ?: DateTime.now().millis
        BlockerXAppSharePref.setPREMIUM_SUB_START_PLAN_DATE(milliseconds)
        callback?.invoke(true)
    }

    /**
     * Nothing is stored on error. The callback gets false.
     */
    override fun a(databaseError: d) {
        callback?.invoke(false)
    }
}
