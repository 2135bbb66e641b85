package app.tasks.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.concurrent.TimeUnit

/**
 * Lets the user pick how long the panic button blocks everything; the choice is kept in
 * HELP_ME_SELECTED_TIME (minutes, 0 when cancelled) for the confirmation that follows.
 */
class PanicDialog(activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_panic)
        val times = findViewById<LinearLayout>(R.id.llPanicTimes)
        // There is one button per entry of MINUTES, in the same order, and each stores its own
        // minutes.
        for (minutes in MINUTES) {
            times.addView(Button(context).apply {
                text = AppUtils.formatCountdown(TimeUnit.MINUTES.toMillis(minutes.toLong()), 110)
                setOnClickListener { choose(minutes) }
            })
        }
        // Cancel stores 0, so no earlier choice carries over into the confirmation.
        findViewById<Button>(R.id.btnPanicCancel).setOnClickListener { choose(0) }
    }

    private fun choose(minutes: Int) {
        // The choice is stored before dismissing, so a dismiss listener already reads it.
        BlockerXAppSharePref.HELP_ME_SELECTED_TIME = minutes
        dismiss()
    }

    companion object {
        /**
         * The times run from half an hour to a day, since 1440 minutes is 24 hours.
         */
        private val MINUTES = intArrayOf(30, 60, 120, 240, 480, 1440)
    }
}
