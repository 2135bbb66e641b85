package app.billing.ui

import app.logging.Logger
import io.dalberia.blockes.utils.BlockerXAppSharePref
import u0.k.c.i.c
import u0.k.c.i.d
import u0.k.c.i.t

/**
 * Stores the fetched keyword version when it is present. Success is still reported when it is
 * absent.
 */
class KeywordVersionListener(val callback: ((Boolean) -> Unit)?) : t {
    override fun b(dataSnapshot: c) {
        Logger.verbose("onDataChange:0_version ****==>>")
        val ver = dataSnapshot.f(Int::class.java)
        if (ver != null) {
            BlockerXAppSharePref.setBLOCK_FB_KEYWORD_VERSION_NEW(ver)
        }
        // Reports true even when no version was stored.
        callback?.invoke(true)
    }

    override fun a(databaseError: d) {
        callback?.invoke(false)
    }
}
