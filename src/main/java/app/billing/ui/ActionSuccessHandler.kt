/*
 * Adapts SuccessListener to an optional callback, reporting true on each success.
 */
package app.billing.ui

import app.blocker.core.utils.SuccessListener

class ActionSuccessHandler(val callback: ((Boolean) -> Unit)?) : SuccessListener {
    override fun onSuccess() {
        callback?.invoke(true)
    }
}
