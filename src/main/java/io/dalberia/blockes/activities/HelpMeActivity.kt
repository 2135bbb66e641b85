package io.dalberia.blockes.activities

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.blocker.chat2.AppUtils
import app.listeners.PanicButtonClickListener
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * The panic button on its own screen: picking a time and confirming blocks everything until it
 * runs out; the button counts down meanwhile.
 */
open class HelpMeActivity : AppCompatActivity() {

    @JvmField
    var panicButton: Button? = null

    @JvmField
    var panicTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_me)
        panicButton = findViewById(R.id.btnHelpMePanic)
        panicButton?.setOnClickListener(PanicButtonClickListener(this))
        // A panic already running when the screen opens resumes its countdown from the stored
        // time.
        if (BlockerXAppSharePref.PANIC_BUTTON_STATUS) {
            restartPanicTimer(this)
            panicTimer?.start()
        }
    }

    override fun onDestroy() {
        // The timer is cancelled so it never touches the button of a destroyed activity.
        panicTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        /** A new countdown to the panic end time; the caller starts it. */
        @JvmStatic
        fun restartPanicTimer(activity: HelpMeActivity) {
            // Any earlier timer stops first, so two never tick on the same button.
            activity.panicTimer?.cancel()
            activity.panicButton?.isEnabled = false
            // left is the number of milliseconds until the stored time.
            val left = BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - System.currentTimeMillis()
            // A time already past gives 0, which finishes at once and ends the panic. Ticks come
            // every second.
            activity.panicTimer = object : CountDownTimer(maxOf(left, 0L), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    activity.panicButton?.text = AppUtils.formatCountdown(millisUntilFinished, 111)
                }

                override fun onFinish() {
                    // When the timer runs out, panic turns off and the button is usable again.
                    BlockerXAppSharePref.PANIC_BUTTON_STATUS = false
                    activity.panicButton?.text = activity.getString(R.string.panic_button)
                    activity.panicButton?.isEnabled = true
                }
            }
        }
    }
}
