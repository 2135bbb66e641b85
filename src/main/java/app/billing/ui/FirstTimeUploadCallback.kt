/*
 * Marks the first premium upload as done, then reports success through the holder's optional
 * callback.
 */
package app.billing.ui

import app.blocker.chat2.CompletionCallback
import io.dalberia.blockes.utils.BlockerXAppSharePref

class FirstTimeUploadCallback(private val holder: ChatStateHolder) : CompletionCallback {
    override fun onComplete() {
        BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB = true
        holder.callbackHolder.callback?.invoke(true)
    }
}
