/*
 * Handles completion of a sign-up authentication task for PcSignUpActivity. On success it passes
 * control to bindAuthViewModel with false. On failure it hides the loading state on the sign-up
 * button and shows a short toast with the exception's message, or the generic failure string when
 * there is no exception or the exception has no message.
 */
package app.listeners

import android.view.View
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity
class PcSignUpSuccessListener<TResult> internal constructor(private val activity: PcSignUpActivity): OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            PcSignUpActivity.bindAuthViewModel(activity, false)
        } else {
            // Loading is cleared before the toast code, so it is hidden even if that code throws.
            activity.setLoading(View.GONE, activity.signUpButton)
            // Any exception raised while building or showing the toast is printed and logged to
            // Crashlytics rather than propagated.
            try {
                if (task.exception != null) {
                    if (task.exception!!.message != null) {
                        Toast.makeText(
                            activity,
                            task.exception!!.message!!,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.toast_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        R.string.toast_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }
    }
}
