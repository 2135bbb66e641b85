/*
 * Reacts to the end of the dislike animation by reporting false to the dialog's callback, if set,
 * and then dismissing the dialog; start and cancel events do nothing.
 */
package app.accesscode.dialog

import android.widget.ImageView
import app.blocker.chat2.sparkbutton.SparkButtonEventListener

class DislikeEventListener(val clickListener: DislikeClickListener) : SparkButtonEventListener {
    override fun onEventEnd(button: ImageView?, buttonState: Boolean) {
        clickListener.dialog.callback?.invoke(false)
        clickListener.dialog.dismiss()
    }

    override fun onEventStart(button: ImageView?, buttonState: Boolean) {
    }

    override fun onEventCancel(button: ImageView?, buttonState: Boolean) {
    }
}
