/*
 * An OnCompleteListener for Boolean tasks, reached through one shared companion instance created
 * with an Any? type argument.
 */
package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class BooleanTaskListener<TResult> internal constructor()
    : OnCompleteListener<Boolean> {

    // Nothing is done with the completed task.
    override fun onComplete(task: Task<Boolean>) { }

    companion object {
        val instance = BooleanTaskListener<Any?>()
    }
}
