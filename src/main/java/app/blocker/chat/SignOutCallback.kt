/*
 * Finishes sign-out once the pending-request load reports back, whatever value success holds. It
 * hides progress, clears stored user data and signs out of Firebase and Google, then restarts at
 * the splash screen and closes the dialog.
 */
package app.blocker.chat

import app.logging.Logger
import android.content.DialogInterface
import android.content.Intent
import app.blocker.chat2.AppUtils
import com.amplitude.api.Amplitude
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.activities.SplashScreenActivity

class SignOutCallback(val fragment: SignOutClickListener,
                      val dialogInterface: DialogInterface) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    Amplitude.getInstance().setUserId(null)
    BlockAdultFragment.showProgress(fragment.fragment, false)
    AppUtils.clearUserData(fragment.fragment.activity)

    Logger.verbose("signOutWithAlert == >> firebaseAuth().signOut ==>>")
    AppUtils.getFirebaseAuth().signOut()
    AppUtils.resetUserState()
    try {
      // activity!! throws if the fragment has detached; the catch logs it, and sign-out still goes
      // on to the splash screen.
      AppUtils.getGoogleSignInClient(fragment.fragment.activity!!).signOut()
      AppUtils.resetUserState()
    } catch (e: Exception) {
      e.printStackTrace()
      Crashlytics.logException(e)
    }
    val lIntent = Intent(BlockerApplication.context(), SplashScreenActivity::class.java)
    // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the splash screen opens
    // in a fresh task.
    lIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // The application context starts it, so a fragment detached meanwhile does not matter.
    BlockerApplication.context().startActivity(lIntent)
    dialogInterface.dismiss()
  }
}
