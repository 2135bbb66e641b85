/*
 * Continues a confirmed request by signing in to Firebase with email as the address and code as
 * the password. On success, CurrentUserListener sends the verification mail; on failure, a
 * FailureListener takes over. An unconfirmed call ends the loading state on owner and shows a
 * retry toast.
 */
package app.accesscode.dialog

import io.dalberia.blockes.BlockerApplication
import unnamed.FailureListener
import com.google.firebase.auth.AuthResult
import com.google.android.gms.tasks.TaskExecutors
import android.view.View
import android.widget.Toast
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R

class SendVerificationLambda(
    val owner: SetPinDialog,
    val email: String,
    val code: String
) : (Boolean) -> Unit {
    override fun invoke(isConfirmed: Boolean) {
        if (isConfirmed) {
            val getCredentialTask = AppUtils.getFirebaseAuth()
                .signInWithEmailAndPassword(email, code)

            val currentUserListener = CurrentUserListener<AuthResult>(this)
            val task = getCredentialTask
            // Listeners attach after the task is started, which the task API allows because late
            // listeners still receive the result.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, currentUserListener)
            val failureListener = FailureListener(6, this)
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener)

        } else {
            // GONE takes setLoading's else branch, bringing back the submit button and re-enabling
            // input.
            SetPinDialog.setLoading(owner, View.GONE)
            Toast.makeText(
                BlockerApplication.context(),
                R.string.something_wrong_try_again,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
