/*
 * Finishes a Firebase credential sign-in on the sign-in screen. On success it saves the profile,
 * ends the loading state and fetches coin data with a retry action bound to a PremiumViewModel and
 * its observer. It then tags the Amplitude identity with the Firebase uid and shows a success
 * toast. A successful task with no current user shows a connection toast, and a failed task is
 * only logged.
 */
package app.listeners

import com.google.firebase.auth.AuthResult
import com.amplitude.api.Identify
import com.amplitude.api.Amplitude
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnCompleteListener
import app.logging.Logger
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.billing.ui.CoinRedeemState
import app.billing.ui.PremiumViewModel
import app.blocker.chat2.AppUtils
import app.tasks.ViewIds
import com.google.android.gms.common.SignInButton
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SignInActivity
import io.dalberia.blockes.utils.spinkit.SpinKitView

class SignInResultListener2(private val activity: SignInActivity) : OnCompleteListener<AuthResult> {
	override fun onComplete(task: Task<AuthResult>) {
		// showLoading is called with true here and with false only on the success path when a
		// current user exists.
		AppUtils.showLoading(activity.findViewById<SignInButton>(ViewIds.bntGoogleSignIn),
			activity.findViewById<SpinKitView>(ViewIds.progressBarSignIn),
			true,
			activity.findViewById<LinearLayout>(ViewIds.mainContainerSignIn))

		if (task.isSuccessful) {
			Logger.verbose("signInWithCredential:success")
			// Sign in success, update UI with the signed-in user's information
			val user = AppUtils.getCurrentUser()
			if (user != null) {
				// Email and display name are asserted non-null, so a user missing either one
				// throws here.
				AppUtils.saveUserProfile("",
					AppUtils.getCurrentUser()?.email!!,
					AppUtils.getCurrentUser()?.displayName!!,
					"6")
				// The view model is scoped to the activity, so the observer and the retry action
				// share the one instance that activity holds.
				val viewModel = ViewModelProvider(activity)[PremiumViewModel::class.java]
				val observer = SignInObserver<Any>(activity, viewModel)
				if (AppUtils.getCurrentUser() != null) {
					AppUtils.showLoading(activity.findViewById<SignInButton>(ViewIds.bntGoogleSignIn),
						activity.findViewById<SpinKitView>(ViewIds.progressBarSignIn),
						false,
						activity.findViewById<LinearLayout>(ViewIds.mainContainerSignIn))
					val holder = CoinRedeemState()
					holder.fetchCoinData(SignInRetryAction(activity, viewModel, observer))
				}
				val eventProperties = Identify()
				eventProperties.set("f_uid", user!!.uid)

				Amplitude.getInstance().identify(eventProperties)


				Toast.makeText(activity, R.string.toast_login_success, Toast.LENGTH_SHORT).show()
			} else {
				Toast.makeText(activity, R.string.toast_check_connection, Toast.LENGTH_SHORT).show()
			}
		} else {
			Logger.verbose("signInWithCredential:failure==>>" + task.exception)
		}
	}
}
