/*
 * Runs when a callable Firebase function succeeds during PC sign-up. It hides the sign-up button's
 * loading state and opens a non-cancellable e-mail dialog for the typed address, passing the given
 * message. Any exception while building or showing the dialog is printed and logged.
 */
package app.listeners

import unnamed.ActionLambda

import android.view.View
import app.accesscode.dialog.PcEmailResetDialog
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult
import io.dalberia.blockes.activities.PcSignUpActivity

class PcEmailDialogListener(
    @JvmField val activity: PcSignUpActivity,
    private val message: String
) : OnSuccessListener<HttpsCallableResult> {
    override fun onSuccess(t: HttpsCallableResult?) {
        activity.setLoading(View.GONE, activity.signUpButton)
        try {
            // The layout and its edit text are both force-unwrapped; if either is missing, the
            // call throws and lands in the catch below.
            val emailOfUser = activity.emailLayout!!.editText!!.text.toString()
            PcEmailResetDialog(
                activity,
                emailOfUser,
                message
            ) {
                // The e-mail is verified: the account is created with it and the PIN.
                ActionLambda(0, this@PcEmailDialogListener).invoke()
            }.apply {
                // With cancel disabled, back presses and outside taps do not close it.
                setCancelable(false)
                show()
            }



        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }
}
