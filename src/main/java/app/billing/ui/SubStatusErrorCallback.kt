package app.billing.ui

import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class SubStatusErrorCallback<T>(private val callback: ((Boolean, Boolean) -> Unit)?) : x0.d.l.a<Throwable> {

    override fun a(error: Throwable) {
        callback?.invoke(true, BlockerXAppSharePref.SUB_STATUS)
    }
}
