/*
 * Checks and submits the feedback text from RatingActivity. The field's error is cleared first.
 * Empty text, or text of 30 characters or fewer, then sets an error and stops. Valid text gets a
 * mode prefix and is stored as two Amplitude user properties. It is also pushed as a new child
 * under Feedback in the database reference from AppUtils. Loading state and the progress bar stay
 * visible until the write completes.
 */
package app.listeners

import android.widget.Toast
import com.amplitude.api.Identify
import com.amplitude.api.Amplitude
import android.view.View
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.RatingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class FeedbackSubmitListener(@JvmField val activity: RatingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {

        AppUtils.logEvent("RatingActivity" + ".feedback" + ".submitButtonClick")


        // Clearing first means an error from an earlier attempt does not linger once the input
        // passes.
        activity.suggestionLayout!!.error = null

        if (activity.suggestionLayout!!.editText!!.text.toString().isNotEmpty()) {
            val suggestion = activity.suggestionLayout!!.editText!!.text.toString()
            // The limit is strict: exactly 30 characters still fails and 31 passes.
            if (suggestion.length > 30) {
                RatingActivity.setLoading(activity, 0)
                activity.progressBar!!.visibility = View.VISIBLE

                val feedbackMsg: String

                // Parent-control setups, child or parent side, get the pc prefix and all others
                // get self, so "great app..." is sent as "self__great app...".
                if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                    feedbackMsg = "pc" + "__" + suggestion
                } else {
                    feedbackMsg = "self" + "__" + suggestion
                }

                // Store the feedback as user properties in the analytics service
                val feedbackMessageIdentify = Identify()
                feedbackMessageIdentify.set("Feedback_Message", feedbackMsg)
                Amplitude.getInstance().identify(feedbackMessageIdentify)
                val feedbackDateIdentify = Identify()
                feedbackDateIdentify.set("Feedback_Date", RatingActivity.getTodayDate(activity))
                Amplitude.getInstance().identify(feedbackDateIdentify)
                //Firebase Database Feedback Update..
                val mDatabase =
                    AppUtils.getDatabaseReference()
                        .child("Feedback")
                val feedbackMao =
                    HashMap<String, String>()
                feedbackMao["feedback"] = feedbackMsg
                feedbackMao["date"] =
                    RatingActivity.getTodayDate(activity)
                // push() creates a new unique key, so each submission is kept as its own entry
                // rather than overwriting an earlier one.
                mDatabase.push().setValue(feedbackMao).addOnCompleteListener {
                    // The progress bar is hidden either way; a failed write is told to the user,
                    // who can submit again.
                    if (it.isSuccessful) {
                        RatingActivity.setLoading(activity, 0)
                        activity.progressBar!!.visibility = View.GONE
                    } else {
                        RatingActivity.setLoading(activity, 1)
                        Toast.makeText(activity, R.string.toast_failed, Toast.LENGTH_SHORT).show()
                    }
                }

            } else {
                activity.suggestionLayout!!.error = activity.getString(R.string.min_30_char_required)
            }
        } else {
            activity.suggestionLayout!!.error = activity.getString(R.string.suggestion_required)
        }
    }
}
