package app.accesscode.dialog

import android.view.View
import android.widget.Toast
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R

class SendVerificationLambda(
    val owner: SetPinDialog,
    val email: String,
    val code: String
) : (Boolean) -> Unit {
    /**
     * true signs in with email and code, while false hides the spinner and shows a retry message.
     */
    override fun invoke(isConfirmed: Boolean) {
        if (isConfirmed) {
            val getCredentialTask = AppUtils.firebaseAuth()
                .d(email, code)

            val currentUserListener = CurrentUserListener<u0.k.c.g.c>(this)
            // This cast throws ClassCastException if the task is not a u0.k.a.c.m.f0.
            val task = getCredentialTask as u0.k.a.c.m.f0<u0.k.c.g.c>
            task.e(u0.k.a.c.m.j.a, currentUserListener)
            val failureListener = FailureListener(6, this)
            task.d(u0.k.a.c.m.j.a, failureListener)

        } else {
            SetPinDialog.setLoading(owner, View.GONE)
            x0.c.a.a.m.l(
                x0.c.a.a.m.q(),
                R.string.something_wrong_try_again,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
