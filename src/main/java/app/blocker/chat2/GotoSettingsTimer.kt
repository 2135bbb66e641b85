/*
 * Counts down, showing the remaining whole seconds on the optional action button. When it
 * finishes, it enables the status view with the go-to-settings text and restores the button's
 * colour and label.
 */
package app.blocker.chat2

import android.content.Context
import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import io.dalberia.blockes.R
import androidx.core.content.ContextCompat

class GotoSettingsTimer(
    val actionButton: Button?,
    val statusView: TextView?,
    val context: Context,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        try {
            // Integer division truncates, so 4999 ms left shows as "4", and the last tick under
            // one second shows "0".
            actionButton?.text = (millisUntilFinished / 1000).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFinish() {
        statusView!!.isEnabled = true
        AppUtils.setViewText(statusView, context.getString(R.string.goto_blockerx_setting))
        actionButton?.isEnabled = true
        actionButton?.backgroundTintList = ContextCompat.getColorStateList(context, R.color.colorPrimary)
        actionButton?.text = context.getString(R.string.blocker_go_back_button)
    }
}
