/*
 * Observes the dashboard data that follows a successful PC sign-up and stores the session. It
 * saves the PIN and e-mail encrypted in preferences and also through AppUtils. Depending on
 * isFirstTime, it hides loading on the login or the sign-up button, sets the refer-and-earn flag,
 * and syncs user state; only the second path toasts success. It then logs the user data and
 * removes this activity's observers from loadChatData(0).
 */
package app.listeners

import android.widget.Toast
import app.logging.Logger
import android.view.View
import androidx.lifecycle.Observer
import app.billing.ui.PremiumViewModel
import app.blocker.chat2.AppUtils
import app.blocker.model.DashboardData
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
class PcSignUpResultListener<T>(
    private val activity: PcSignUpActivity,
    private val isFirstTime: Boolean,
    private val signUpManager: PremiumViewModel
) : Observer<T> {
    override fun onChanged(t: T) {
        val dashboardData = t as DashboardData
        try {
            BlockerXAppSharePref.PC_PINCODE_SECRET =
                AppUtils.encrypt(activity.savedPin)
            BlockerXAppSharePref.PC_USERMAIL_SECRET =
                AppUtils.encrypt(activity.savedEmail)

            AppUtils.savePcCredentials(activity.savedPin, activity.savedEmail)


            if (isFirstTime) {
                activity.setLoading(
                    View.GONE,
                    activity.loginButton
                )
                // The first-time path clears this flag and sets ONE_TIME_STATUS; the other path
                // sets the flag to true and leaves ONE_TIME_STATUS untouched.
                BlockerXAppSharePref.IS_NEW_USER_SIGN_IN_FOR_REFER_EARN =
                    false
                BlockerXAppSharePref.ONE_TIME_STATUS = true
                try {
                    // Caught locally so the log and observer removal below still run when the sync
                    // fails.
                    AppUtils.syncUserState()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
            } else {
                activity.setLoading(
                    View.GONE,
                    activity.signUpButton
                )
                BlockerXAppSharePref.IS_NEW_USER_SIGN_IN_FOR_REFER_EARN =
                    true

                try {
                    AppUtils.syncUserState()
                    // The toast follows the sync inside the same try, so a failing sync suppresses
                    // it.
                    Toast.makeText(
                        activity,
                        R.string.success,
                        0
                    ).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
            }
            Logger.verbose(
                "onCreate: %%$$==>> %s",
                AppUtils.getUserData().toString()
            )

            // Uses argument 0 here, while PcSignUpTask subscribes through loadChatData(1).
            signUpManager.loadChatData(0).removeObservers(activity)


        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

}
