/*
 * On completion, sets the first-premium-upload flag and then reports true through the callback on
 * parent.holder.state.
 */
package app.billing.ui

import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class PremiumUploadCallback(private val parent: ChatUserUploader) : CompletionCallback {

    override fun onComplete() {
        BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB = true

        parent.holder.state.callback?.invoke(true)
    }
}
