/*
 * A Boolean callback that hides MainActivity's socialXContainer with GONE when passed true, and
 * shows it otherwise.
 */
package app.listeners

import android.view.View
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.MainActivity

class LayoutVisibilityLambda(private val activity: MainActivity) :
    (Boolean) -> Unit {
    override fun invoke(hidden: Boolean) {
        // Any exception, such as a null container hitting !!, is printed and logged to Crashlytics
        // instead of reaching the caller.
        try {
            if (hidden) {
                activity.socialXContainer!!.visibility = View.GONE
            } else {
                activity.socialXContainer!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }
}
