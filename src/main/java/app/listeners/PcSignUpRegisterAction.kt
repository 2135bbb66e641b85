/*
 * Signs in with the e-mail and PIN saved on the activity and can be run either as a function or
 * through register. Completion goes to PcSignUpCompleteListener, tied to the activity's lifecycle.
 * The extra failure listener only prints the stack trace, so user feedback comes from the
 * completion listener.
 */
package app.listeners

import app.blocker.chat2.AppUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import io.dalberia.blockes.activities.PcSignUpActivity

class PcSignUpRegisterAction(
    @JvmField
    val activity: PcSignUpActivity
) : Function0<Unit> {
    override fun invoke() {
        register()
    }
    fun register(){
            AppUtils.getFirebaseAuth().signInWithEmailAndPassword(
                activity.savedEmail,
                activity.savedPin
            )
                .addOnCompleteListener(activity, PcSignUpCompleteListener(this))
                .addOnFailureListener(
                    TaskExecutors.MAIN_THREAD,
                    OnFailureListener {
                        it.printStackTrace()
                    }
                )


    }
}
