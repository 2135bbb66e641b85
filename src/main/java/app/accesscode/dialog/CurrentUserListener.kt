/*
 * Runs after a successful sign-in and sends an email verification to the signed-in user, attaching
 * success and failure listeners to that send task.
 */
package app.accesscode.dialog

import unnamed.FailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import app.blocker.chat2.AppUtils
import unnamed.ActionSuccessListener

class CurrentUserListener<TResult>(val verifyLambda: SendVerificationLambda) : OnSuccessListener<TResult> {
    /**
     * The sign-in result is ignored; if there is no current user, no mail is sent and no listener
     * ever runs.
     */
    override fun onSuccess(result: TResult) {
        AppUtils.getCurrentUser()?.let { currentUser ->
            // The verification mail goes to the current user.
            val task = currentUser.sendEmailVerification()
            val successListener = ActionSuccessListener<Any?>(0, this)
            // Success and failure listeners are both registered on TaskExecutors.MAIN_THREAD.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener)
            val failureListener = FailureListener(5, this)
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener)
        }
    }

}
