/*
 * Once the preceding step reports completion, it observes loadChatData(1) on the activity's
 * lifecycle with the supplied observer, which then receives the dashboard data. Errors while
 * subscribing are printed and logged.
 */
package app.listeners

import androidx.lifecycle.Observer
import app.billing.ui.CompletionCallback
import app.billing.ui.PremiumViewModel
import app.blocker.model.DashboardData
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.PcSignUpActivity

class PcSignUpTask(
    private val activity: PcSignUpActivity,
    private val signUpManager: PremiumViewModel,
    private val resultObserver: Observer<DashboardData>
) : CompletionCallback {
    override fun onComplete() {
        try {

            signUpManager.loadChatData(1).observe(activity, resultObserver)

        } catch (e1: Exception) {
            e1.printStackTrace()
            Crashlytics.logException(e1)
        }
    }

}
