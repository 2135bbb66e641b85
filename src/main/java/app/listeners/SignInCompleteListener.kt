/*
 * Finishes Google sign-in for SettingActivity once Firebase Auth reports back. A successful task
 * with a current user hides the sign-in button and records whether the account is new. It then
 * saves the profile, sets the refer-earn new-user flag and runs the referral handling. A missing
 * user or a failed task shows a failure toast.
 */
package app.listeners

import android.widget.Toast
import app.logging.Logger
import android.view.View
import app.blocker.chat2.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class SignInCompleteListener<TResult>(private val activity: SettingActivity) :
    OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Logger.verbose("signInWithCredential:success")
            if (AppUtils.getCurrentUser() != null) {
                activity.googleSignInButton!!.visibility = View.GONE
                // IS_NEW_USER_FROM_FIREBASE is overwritten only when additional user info exists,
                // so otherwise it keeps its earlier value.
                if (task.result != null) {
                    if (task.result!!.additionalUserInfo != null) {
                        BlockerXAppSharePref.IS_NEW_USER_FROM_FIREBASE =
                            task.result!!.additionalUserInfo!!.isNewUser
                    }
                }
                // Email and display name are forced non-null with !!, so a user missing either one
                // throws here.
                AppUtils.saveUserProfile(
                    "",
                    AppUtils.getCurrentUser()?.email!!,
                    AppUtils.getCurrentUser()?.displayName!!,
                    "6"
                )
                // Without additionalUserInfo the user is taken as not new.
                BlockerXAppSharePref.IS_NEW_USER_SIGN_IN_FOR_REFER_EARN = task.result?.additionalUserInfo?.isNewUser == true
                // handleReferral runs only after IS_NEW_USER_SIGN_IN_FOR_REFER_EARN has been
                // written.
                SettingActivity.handleReferral(activity)
                Logger.verbose("onComplete: isNewUser==>> " + task.result?.additionalUserInfo?.isNewUser)
                Toast.makeText(activity, R.string.toast_login_success, 0)
                    .show()
            } else {
                Toast.makeText(activity, R.string.toast_failed, 0)
                    .show()
            }
        } else {
            Toast.makeText(activity, R.string.toast_failed, Toast.LENGTH_SHORT).show()
            Logger.verbose("signInWithCredential:failure==>>" + task.exception)
        }
    }
}
