/*
 * Callback for BlockAdultFragment that shows the loading state over the activity container and
 * then executes the helper returned by AppUtils.getActivityHelper. If either step throws, the same
 * loading call is repeated and the exception is sent to Crashlytics.
 */
package app.blocker.chat

import androidx.constraintlayout.widget.ConstraintLayout
import com.crashlytics.android.Crashlytics
import app.blocker.chat2.AppUtils

class LayoutUpdateLambda(val fragment: BlockAdultFragment) : Function0<Unit> {
    override fun invoke() {
        updateLayout();
    }

    fun updateLayout() {
        try {
            val activityContainer: ConstraintLayout? = fragment.activityContainer
            if (activityContainer != null) {
                AppUtils.showLoading(fragment.signInButton, fragment.progressBarContainer, true, activityContainer);
            }
            // activity!! throws when the fragment is detached, which lands in the catch below.
            AppUtils.getActivityHelper(fragment.activity!!).execute();
        } catch (e: Exception) {
            val activityContainer: ConstraintLayout? = fragment.activityContainer
            if (activityContainer != null) {
                AppUtils.showLoading(fragment.signInButton, fragment.progressBarContainer, true, activityContainer);
            }
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
