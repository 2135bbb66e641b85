package app.blocker.chat2

import app.logging.Logger
import u0.k.c.i.t

/**
 * Turns database updates into a plain online flag; the callback may be null and is then skipped.
 */
class OnlineStatusListener(
    val callback: ((Boolean) -> Unit)?
) : t {
    /**
     * A failed or cancelled read counts as offline.
     */
    override fun a(databaseError: u0.k.c.i.d) {
        callback?.invoke(false)
    }

    override fun b(dataSnapshot: u0.k.c.i.c) {
        Logger.verbose("onDataChange: setChatOnlineStatusThreadIdListener==>> ${dataSnapshot.e()}")
        val onlineStatus = dataSnapshot.f(Boolean::class.java)

        // A missing or non-boolean value counts as offline, so the callback always gets exactly
        // one true or false.
        if (onlineStatus == null) {
            callback?.invoke(false)
        } else if (onlineStatus) {
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }
}
