/*
 * Completion callback that subscribes the given observer to loadChatData(1), tied to the sign-in
 * activity's lifecycle. Any exception from that call is printed and logged to Crashlytics.
 */
package app.listeners

import androidx.lifecycle.Observer
import app.blocker.model.DashboardData
import app.billing.ui.CompletionCallback
import app.billing.ui.PremiumViewModel
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.SignInActivity

class SignInRetryAction(
    private val activity: SignInActivity,
    private val repository: PremiumViewModel,
    private val observer: Observer<DashboardData?>
) : CompletionCallback {

    override fun onComplete() {
        try {
            repository.loadChatData(1).observe(activity, observer)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }
}
