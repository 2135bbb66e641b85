package app.accesscode.dialog

import android.widget.ImageView
import app.blocker.chat2.widget.ImageActionCallback

/**
 * Any selection reports true to the holder dialog's callback and then dismisses that dialog. Shown
 * and hidden events do nothing.
 */
class PaymentActionListener(val holder:LikeClickListener):ImageActionCallback {
    override fun onSelected(v: ImageView?, b: Boolean) {
        holder?.dialog?.onBooleanResult?.invoke(true)
        holder?.dialog?.dismiss()
    }

    override fun onShown(v: ImageView?, b: Boolean) {

    }

    override fun onHidden(v: ImageView?, b: Boolean) {

    }
}
