/*
 * Receives a success flag and a nullable registration mode, and decides whether to go on to
 * sign-in. A failed check or null mode stops with a retry toast. A true mode calls the register
 * action. A false mode stops with the self-mode message. Every path that does not sign in hides
 * the login button's loading.
 */
package app.listeners

import android.widget.Toast
import android.view.View
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity
class PcSignUpResultHandler(
    private val activity: PcSignUpActivity,
    private val registerAction: PcSignUpRegisterAction

) : (Boolean, Boolean?) -> Unit {
    private fun handleInSelfMode(state: Boolean, selfMode: Boolean?) {
        // For example, (true, null) ends here just like any call with a false state.
        if (!state || selfMode == null) {
            activity.setLoading(View.GONE, activity.loginButton)
            Toast.makeText(
                activity,
                R.string.something_wrong_try_again,
                0
            ).show()
            return
        }
        if (selfMode==true) {
            registerAction.register()
        } else {
            activity.setLoading(View.GONE, activity.loginButton)
            Toast.makeText(
                activity,
                R.string.pc_user_regiser_in_self_mode,
                0
            ).show()
        }
    }

    override fun invoke(success: Boolean, registeredInPcMode: Boolean?) {
        handleInSelfMode(success, registeredInPcMode)
    }

}
