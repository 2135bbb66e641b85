package app.listeners

import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.billing.ui.CoinRedeemState
import app.billing.ui.PremiumViewModel
import app.blocker.chat2.CommonUtils
import app.tasks.ViewIds
import com.google.android.gms.common.SignInButton
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SignInActivity
import io.dalberia.blockes.utils.spinkit.SpinKitView

class SignInResultListener2(private val activity: SignInActivity) : u0.k.a.c.m.c<u0.k.c.g.c> {
	override fun a(task: u0.k.a.c.m.g<u0.k.c.g.c>) {
		CommonUtils.AnalyticsTracker.toggleSignInProgress(activity.findViewById<SignInButton>(ViewIds.bntGoogleSignIn),
			activity.findViewById<SpinKitView>(ViewIds.progressBarSignIn),
			true,
			activity.findViewById<LinearLayout>(ViewIds.mainContainerSignIn))

		if (task.m()) {
			g1.a.b.a("signInWithCredential:success")
			// Sign in success, update UI with the signed-in user's information
			val user = CommonUtils.AnalyticsTracker.firebaseUser()
			if (user != null) {
				CommonUtils.saveUserProfile("",
					(CommonUtils.AnalyticsTracker.firebaseUser() as u0.k.c.g.u.a0?)?.g?.j!!,
					(CommonUtils.AnalyticsTracker.firebaseUser() as u0.k.c.g.u.a0?)?.g?.h!!,
					"6")
				val viewModel = ViewModelProvider(activity)[PremiumViewModel::class.java]
				val observer = SignInObserver(activity, viewModel)
				if (CommonUtils.AnalyticsTracker.firebaseUser() != null) {
					CommonUtils.AnalyticsTracker.toggleSignInProgress(activity.findViewById<SignInButton>(ViewIds.bntGoogleSignIn),
						activity.findViewById<SpinKitView>(ViewIds.progressBarSignIn),
						false,
						activity.findViewById<LinearLayout>(ViewIds.mainContainerSignIn))
					val holder = CoinRedeemState()
					holder.fetch(SignInRetryAction(activity, viewModel, observer))
				}
				val eventProperties = u0.c.a.t()
				eventProperties.a("\$set", "f_uid", (user as u0.k.c.g.u.a0).g.f)

				u0.c.a.a.a().d(eventProperties)


				x0.c.a.a.m.l(activity, R.string.toast_login_success, Toast.LENGTH_SHORT).show()
			} else {
				x0.c.a.a.m.l(activity, R.string.toast_check_connection, Toast.LENGTH_SHORT).show()
			}
		} else {
			g1.a.b.a("signInWithCredential:failure==>>" + task.i())
		}
	}
}
