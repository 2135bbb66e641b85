package app.accesscode.dialog

import android.widget.ImageView
import app.blocker.chat2.sparkbutton.SparkButtonEventListener

class DislikeEventListener(val clickListener: DislikeClickListener) : SparkButtonEventListener {
    /**
     * Reports the dislike only once the button's event ends, then closes the dialog.
     */
    override fun onEventEnd(p0: ImageView?, p1: Boolean) {
        clickListener.dialog.callback?.invoke(false)
        clickListener.dialog.dismiss()
    }

    override fun onEventStart(p0: ImageView?, p1: Boolean) {
    }

    override fun onEventCancel(p0: ImageView?, p1: Boolean) {
    }
}
