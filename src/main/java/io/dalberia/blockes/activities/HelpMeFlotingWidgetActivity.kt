package io.dalberia.blockes.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.WidgetClickListener

/**
 * The panic widget's chooser, floating over whatever is in front: 15 or 30 minutes, or (premium)
 * a custom number of minutes; the choice is then confirmed in the floating alert.
 */
class HelpMeFlotingWidgetActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_me_floting_widget)
        // Each button passes its own number to the shared listener.
        findViewById<View>(R.id.btnPanic15).setOnClickListener(WidgetClickListener(0, this))
        findViewById<View>(R.id.btnPanic30).setOnClickListener(WidgetClickListener(1, this))
        findViewById<View>(R.id.btnPanicCustom).setOnClickListener(WidgetClickListener(2, this))
        findViewById<View>(R.id.btnPanicCustomSubmit).setOnClickListener(WidgetClickListener(3, this))
        findViewById<View>(R.id.imgClose).setOnClickListener(WidgetClickListener(4, this))
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Section 0 is the list of times; the custom-time entry is hidden. */
    fun showSection(section: Int) = switchToSection(this, if (section == 0) View.VISIBLE else View.GONE)

    companion object {
        /** The list of times takes the visibility; the custom-time entry shows when the list does not. */
        @JvmStatic
        fun switchToSection(activity: HelpMeFlotingWidgetActivity, visibility: Int) {
            activity.findViewById<View>(R.id.llPanicTimeChoices).visibility = visibility
            // The two sections never show together; anything but VISIBLE shows the custom entry.
            activity.findViewById<View>(R.id.llCustomeTime).visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /** A custom time is a whole number of minutes from 1 to a day; it is kept as the chosen time. */
        @JvmStatic
        fun isCustomTimeValid(activity: HelpMeFlotingWidgetActivity): Boolean {
            val input = activity.findViewById<EditText>(R.id.edtPanicMinutes)
            // toIntOrNull turns "", "1.5", "abc" and numbers beyond the Int range into null.
            val minutes = input.text.toString().trim().toIntOrNull()
            // 0, negatives and anything over 1440 are refused with an error on the field.
            if (minutes == null || minutes !in 1..1440) {
                input.error = activity.getString(R.string.panic_custom_time)
                return false
            }
            // A value is stored only when valid, so a bad entry leaves the earlier choice in
            // place.
            BlockerXAppSharePref.HELP_ME_SELECTED_TIME = minutes
            return true
        }
    }
}
