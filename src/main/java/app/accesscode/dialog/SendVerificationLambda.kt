package app.accesscode.dialog

import app.common.util.CollectionUtils
import com.google.android.gms.tasks.Task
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
    /**
     * true signs in with email and code, while false hides the spinner and shows a retry message.
     */
    override fun invoke(isConfirmed: Boolean) {
        if (isConfirmed) {
            val getCredentialTask = AppUtils.firebaseAuth()
                .d(email, code)

            val currentUserListener = CurrentUserListener<u0.k.c.g.c>(this)
            // This cast throws ClassCastException if the task is not a Task.
            val task = getCredentialTask as Task<u0.k.c.g.c>
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, currentUserListener)
            val failureListener = FailureListener(6, this)
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener)

        } else {
            SetPinDialog.setLoading(owner, View.GONE)
            CollectionUtils.makeText(
                CollectionUtils.getAppContext(),
                R.string.something_wrong_try_again,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
