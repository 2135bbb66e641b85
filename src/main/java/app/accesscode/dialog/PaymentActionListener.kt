/*
 * When the spark button's effect ends, invokes the holder's dialog callback with true and then
 * dismisses that dialog; start and cancel events are ignored.
 */
package app.accesscode.dialog

import android.widget.ImageView
import app.blocker.chat2.sparkbutton.SparkButtonEventListener

class PaymentActionListener(val holder:LikeClickListener):SparkButtonEventListener {
    override fun onEventEnd(v: ImageView?, b: Boolean) {
        holder?.dialog?.callback?.invoke(true)
        holder?.dialog?.dismiss()
    }

    override fun onEventStart(v: ImageView?, b: Boolean) {

    }

    override fun onEventCancel(v: ImageView?, b: Boolean) {

    }
}
