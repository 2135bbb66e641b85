/*
 * A feedback screen. onCreate binds the close icon, the submit button, the suggestion field, the
 * container and the progress bar, and gives the close and submit listeners this activity. Those
 * listeners can use the companion helpers, which take the activity explicitly. getTodayDate
 * formats the current day, and setLoading switches between the submit button and the spinner.
 */
package io.dalberia.blockes.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout

import io.dalberia.blockes.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import app.listeners.FeedbackSubmitListener
import app.listeners.RatingCloseClickListener
import app.blocker.chat2.AppUtils

class RatingActivity : AppCompatActivity() {

    private var closeImage: ImageView? = null
    private var submitButton: Button? = null
    var suggestionLayout: TextInputLayout? = null
    @JvmField
    var progressBar: ProgressBar? = null
    private var container: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        AppUtils.setupActivity(this)
        AppUtils.logEvent("RatingActivityOpen")

        closeImage = findViewById(R.id.imgClose)
        submitButton = findViewById(R.id.btnSubmit)
        suggestionLayout = findViewById(R.id.edtSuggetion)
        container = findViewById(R.id.llContainer)
        progressBar = findViewById(R.id.progressBar)

        closeImage!!.setOnClickListener(RatingCloseClickListener(this))
        submitButton!!.setOnClickListener(FeedbackSubmitListener(this))

    }

    companion object {

        @JvmStatic
        fun getTodayDate(activity: RatingActivity): String {
            val currentDate: Calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return dateFormat.format(currentDate.getTime()).toString()
        }

        @JvmStatic
        fun setLoading(activity: RatingActivity, type: Int) {
            if (type == 0) {
                AppUtils.setViewEnabled(false, activity.container)
                activity.progressBar!!.visibility = View.VISIBLE
                activity.submitButton!!.visibility = View.GONE
            } else {
                AppUtils.setViewEnabled(true, activity.container)
                activity.progressBar!!.visibility = View.GONE
                activity.submitButton!!.visibility = View.VISIBLE
            }
        }
    }

}
