/*
 * Handles the end of the e-mail/PIN sign-in started by PcSignUpRegisterAction. On success it binds
 * the activity's auth view model and leaves loading visible. On failure it hides the login
 * button's loading and toasts the exception's message, falling back to a generic failure text when
 * there is no exception or no message. Errors while showing the toast are logged.
 */
package app.listeners

import android.widget.Toast
import android.view.View
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity
class PcSignUpCompleteListener(
    private val parent: PcSignUpRegisterAction
) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful){
            PcSignUpActivity.bindAuthViewModel(parent.activity, true)
            // Returning here keeps the failure handling below from running after a successful
            // sign-in.
            return
        }
        parent.activity.setLoading(View.GONE, parent.activity.loginButton)
        try {
            if (task.exception == null) {
                Toast.makeText(
                    parent.activity,
                    R.string.toast_failed,
                    0
                ).show()
            } else {
                // Copied to a local so the message checks below work on a single non-null value.
                val e: Exception = task.exception!!
                if (e.message != null) {
                    Toast.makeText(parent.activity, e.message!!, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        parent.activity,
                        R.string.toast_failed,
                        0
                    ).show()
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            Crashlytics.logException(e2)
        }
    }

}
