/*
 * On any RxJava error, reports true with the cached subscription status; the error itself is not
 * examined.
 */
package app.billing.ui

import io.reactivex.functions.Consumer
import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class SubStatusErrorCallback<T>(private val callback: ((Boolean, Boolean) -> Unit)?) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        callback?.invoke(true, BlockerXAppSharePref.SUB_STATUS)
    }
}
