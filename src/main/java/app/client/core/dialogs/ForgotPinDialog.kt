package app.client.core.dialogs

import android.widget.Toast
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import app.blocker.chat2.AppUtils
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity

/**
 * Sends the PIN reset mail to the e-mail typed on the sign-up screen.
 */
class ForgotPinDialog(private val activity: PcSignUpActivity) : AlertDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The e-mail is read once, when the dialog is created. Edits made while it is open are not
        // sent.
        val email = activity.emailLayout?.editText?.text?.toString()?.trim() ?: ""
        setTitle(R.string.forgot_pin)
        setMessage(activity.getString(R.string.ans6))
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.OK)) { _, _ -> send(email) }
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { _, _ -> dismiss() }
        super.onCreate(savedInstanceState)
    }

    private fun send(email: String) {
        // An empty or malformed address stops here, before any call goes out.
        if (!AppUtils.isValidEmail(email)) {
            Toast.makeText(activity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
            return
        }
        FirebaseFunctions.getInstance().getHttpsCallable("pcForgotPin").call(hashMapOf("userEmail" to email))
            .addOnCompleteListener { task ->
                Toast.makeText(activity, if (task.isSuccessful) R.string.request_submited else R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
            }
    }
}
