package app.blocker.core.timer

import android.os.CountDownTimer
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.widgets.HelpMeAppWidget

/**
 * The panic widget's countdown: its title shows the time left, and the panic state ends with it.
 */
class PanicTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Set on every tick, so the flag stays true while any countdown runs.
        HelpMeAppWidget.timerActive = true
        AppUtils.updateWidgetTitle(AppUtils.formatCountdown(millisUntilFinished, 111))
    }

    /**
     * cancel() does not call onFinish, so a cancelled countdown leaves the panic state and the
     * title as they were.
     */
    override fun onFinish() {
        HelpMeAppWidget.timerActive = false
        BlockerXAppSharePref.PANIC_BUTTON_STATUS = false
        AppUtils.updateWidgetTitle(BlockerApplication.context().getString(R.string.panic_button))
    }
}
