/*
 * Counts down on the host window's go-back button. When it finishes, it re-enables the whitelist
 * text with the wrongly-blocked message and restores the button's colour and label, reaching both
 * through the host's fields.
 */
package app.blocker.chat2

import android.content.Context
import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import io.dalberia.blockes.R
import androidx.core.content.ContextCompat

/**
 * WrongBlockTimer — counts down on the block screen's go-back button and re-enables
 * the wrong-block text and the button when it finishes.
 */
class WrongBlockTimer(
    val host: BlockerWindow,
    val context: Context,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Both host views are asserted non-null, so the host must keep them set until the countdown
     * ends.
     */
    override fun onFinish() {
        host.whitelistText!!.isEnabled = true
        AppUtils.setViewText(
            host.whitelistText!!,
            context.getString(R.string.wronglyBlockNew)
        )
        host.goBackButton!!.isEnabled = true
        host.goBackButton!!.backgroundTintList = ContextCompat.getColorStateList(context, R.color.colorPrimary)
        host.goBackButton!!.text = context.getString(R.string.blocker_go_back_button)
    }

    /**
     * Each tick shows the whole seconds left. If goBackButton is null, the assertion throws, and
     * the catch keeps the timer ticking.
     */
    override fun onTick(millisUntilFinished: Long) {
        try {
            host.goBackButton!!.text = (millisUntilFinished / 1000).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
