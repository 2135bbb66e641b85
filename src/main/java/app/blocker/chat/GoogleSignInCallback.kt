package app.blocker.chat

import io.dalberia.blockes.BlockerApplication
import android.widget.Toast
import app.blocker.chat2.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.GoogleAuthProvider
import io.dalberia.blockes.R
/**
 * Handles the result of a Google sign-in.
 */
class GoogleSignInCallback(val signInFragment: BlockAdultFragment,
                           val loadingHelper: LayoutUpdateLambda,
                           val account: GoogleSignInAccount) : (Boolean, Boolean?) -> Unit {
  /**
   * Only when success is true and registeredInPcMode is false does the Firebase sign-in start; every other outcome
   * restores the layout and shows a toast.
   */
  override fun invoke(success: Boolean, registeredInPcMode: Boolean?) {
    if (!success) {
      loadingHelper.updateLayout()
      Toast.makeText(signInFragment.context ?: BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
    } else if (registeredInPcMode == null) {
      loadingHelper.updateLayout()
      Toast.makeText(signInFragment.context ?: BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
    } else if (registeredInPcMode) {
      loadingHelper.updateLayout()
      Toast.makeText(signInFragment.context ?: BlockerApplication.context(), R.string.self_user_regiser_in_pc_mode, Toast.LENGTH_SHORT).show()
    } else {
      // Sign in to Firebase with the Google ID token
      val rootLayout = signInFragment.rootLayout
      // The loading state is shown only when the root layout still exists.
      if (rootLayout != null) {
        AppUtils.showLoading(signInFragment.signInButton, signInFragment.progressBar, false, rootLayout)
      }
      val activity = signInFragment.activity
      // Without an attached activity no credential is built and no listener is registered.
      if (activity != null) {
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        AppUtils.getFirebaseAuth().signInWithCredential(credential)
          .addOnCompleteListener(activity, SignInCompleteListener(signInFragment, account))
      }
    }
  }
}
