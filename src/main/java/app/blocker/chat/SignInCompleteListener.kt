/*
 * Handles the result of a Firebase credential sign-in for the fragment. With a signed-in user it
 * hides the sign-in button, tags the Amplitude user with the uid, saves the profile, toasts
 * success and restarts at SplashScreenActivity. A success without a current user toasts a
 * connection hint, and a failure is only logged. The loading UI is reset for every outcome.
 */
package app.blocker.chat

import io.dalberia.blockes.BlockerApplication
import com.google.firebase.auth.AuthResult
import com.amplitude.api.Identify
import com.amplitude.api.Amplitude
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnCompleteListener
import app.logging.Logger
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.blocker.chat2.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SplashScreenActivity

class SignInCompleteListener(
   val owner:BlockAdultFragment,
   acct:GoogleSignInAccount
):OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Logger.verbose("signInWithCredential:success")
            if(AppUtils.getCurrentUser()!=null){
                owner.signInButton?.visibility=View.GONE
                val identify = Identify()
                identify.set("f_uid", AppUtils.getCurrentUser()?.uid)
                Amplitude.getInstance().identify(identify)
                // !! throws if the account lacks an email or display name, before anything is
                // saved or opened.
                val chatName=AppUtils.getCurrentUser()?.email!!
                val chatId=AppUtils.getCurrentUser()?.displayName!!
                AppUtils.saveUserProfile("",chatName,chatId,"6")
                // Toasts only while the fragment is attached.
                if(owner.context!=null && owner.isAdded){
                    Toast.makeText(owner.context ?: BlockerApplication.context(), R.string.toast_login_success, Toast.LENGTH_SHORT).show()
                }
                val i = Intent(owner.activity, SplashScreenActivity::class.java)
                // CLEAR_TASK with NEW_TASK finishes every activity in the task and makes the
                // splash screen its new root.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                owner.startActivity(i)

            }else{
                if(owner.context!=null && owner.isAdded){
                    Toast.makeText(owner.context ?: BlockerApplication.context(), R.string.toast_check_connection, Toast.LENGTH_SHORT).show()
                }

            }

        } else {
            Logger.verbose("signInWithCredential:failure==>>"+task.exception)
        }
        owner.activityContainer?.let { AppUtils.showLoading(owner.signInButton, owner.progressBar, true, it) }
    }
}
