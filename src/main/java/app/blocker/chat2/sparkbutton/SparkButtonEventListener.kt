package app.blocker.chat2.sparkbutton

import android.widget.ImageView

/**
 * Hears a SparkButton's animation: when it starts, ends or is cancelled.
 */
interface SparkButtonEventListener {
    /**
     * Each callback may get a null button. checked carries the button's state.
     */
    fun onEventStart(button: ImageView?, checked: Boolean)

    fun onEventEnd(button: ImageView?, checked: Boolean)

    fun onEventCancel(button: ImageView?, checked: Boolean)
}
