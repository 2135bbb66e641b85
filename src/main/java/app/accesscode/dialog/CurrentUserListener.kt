package app.accesscode.dialog

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import app.blocker.chat2.AppUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth

/**
 * Runs after the sign-in task succeeds.
 */
class CurrentUserListener<TResult>(val verifyLambda: SendVerificationLambda) : OnSuccessListener<TResult> {
    override fun d(p0: TResult) {
        // With no current user, nothing is requested and neither listener runs.
        AppUtils.AnalyticsTracker.getCurrentUser()?.let { currentUser ->
            val auth = FirebaseAuth.getInstance(currentUser.Q())
            val callback = auth.c()
            s0.a.a.b.a.u(currentUser)
            val api: u0.k.c.g.t.a.f = auth.e_3
            val app: FirebaseApp = auth.a_3
            // request for the current user, answered through the auth callback
            val request: u0.k.c.g.t.a.b1_2<Void, u0.k.c.g.u.b> = u0.k.c.g.t.a.f0()
            // The same callback object is passed to both f and e.
            request.c(app)
            request.d(currentUser)
            request.f(callback)
            request.e(callback)
            val userTask = api.b(request).g(u0.k.c.g.t.a.e(api, request))
            val successListener = TaskSuccessListener<Any?>(0, this)
            // This cast throws ClassCastException if the task is not a Task.
            val task = userTask as Task<Any?>
            // Success and failure listeners are both registered on TaskExecutors.MAIN_THREAD.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener)
            val failureListener = FailureListener(5, this)
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener)
        }
    }

}
