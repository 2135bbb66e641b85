/*
 * Closing the rating screen marks feedback as given even though no rating was sent. It then logs
 * an event and finishes this activity together with the activities below it in the same task.
 */
package app.listeners

import android.view.View
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.activities.RatingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class RatingCloseClickListener(private val activity: RatingActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        BlockerXAppSharePref.FEEDBACK_GIVEN = true
        AppUtils.logEvent("RatingActivity.reviewCloseClick")
        activity.finishAffinity()
    }

}
