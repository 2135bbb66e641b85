/*
 * Observes dashboard data during sign-in. On each change it logs the user data, removes the
 * activity's observers from what loadChatData(0) returns, then asks the sign-in helper to show the
 * payment dialog with a new SignInResultListener.
 */
package app.listeners

import app.logging.Logger
import androidx.lifecycle.Observer
import app.billing.ui.PremiumViewModel
import app.blocker.model.DashboardData
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.SignInActivity

class SignInObserver<T> internal constructor(
    private val activity: SignInActivity,
    private val authRepository: PremiumViewModel) : Observer<DashboardData?> {


    override fun onChanged(data: DashboardData?) {
        try {
            Logger.verbose("onCreate: %%$$==>> " + AppUtils.getUserData().toString())
            authRepository.loadChatData(0).removeObservers(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

        // Runs even when the logging or the observer removal throws, because those exceptions are
        // caught above.
        activity.signInHelper.showPaymentDialog(false, SignInResultListener(activity))
    }
}
