/*
 * Handles the sign-up button click. With a network connection it reads and trims the email, PIN
 * and repeated PIN, and marks each invalid field with an error on its layout. It calls
 * AppUtils.checkAndRun only when both checks pass and the activity is not already loading. Without
 * a network it shows a no-internet alert.
 */
package app.listeners

import unnamed.BooleanActionHandler
import android.view.View
import app.blocker.chat2.AppUtils
import app.blocker.chat2.NetworkChangeReceiver
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity

class PcSignUpClickListener(val pcSignUpActivity: PcSignUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (NetworkChangeReceiver.isNetworkConnected()) {
            var chkEmail = ""
            var chkPin = ""
            var chkRePin = ""

            if (pcSignUpActivity.emailLayout!!.editText != null) {
                // trim { it <= ' ' } strips spaces and control characters at both ends. A missing
                // edit text leaves the value empty, which then fails validation.
                chkEmail = pcSignUpActivity.emailLayout!!.editText!!.text.toString().trim { it <= ' ' }
            }
            if (pcSignUpActivity.pinLayout!!.editText != null) {
                chkPin = pcSignUpActivity.pinLayout!!.editText!!.text.toString().trim { it <= ' ' }
            }
            if (pcSignUpActivity.rePinLayout!!.editText != null) {
                chkRePin = pcSignUpActivity.rePinLayout!!.editText!!.text.toString().trim { it <= ' ' }
            }

            // Both validations are plain expressions that always run, so every field's error state
            // is refreshed on each click, even when the email already failed.
            val isEmailValidate: Boolean = if (AppUtils.isValidEmail(chkEmail)) {
                pcSignUpActivity.emailLayout!!.isErrorEnabled = false
                true
            } else {
                pcSignUpActivity.emailLayout!!.isErrorEnabled = true
                pcSignUpActivity.emailLayout!!.error =
                    pcSignUpActivity.getString(R.string.fui_invalid_email_address)
                false
            }

            // The PINs must both be exactly 6 characters and equal ignoring case. For example,
            // "123456"/"123465" fails and "abcdef"/"ABCDEF" passes. On failure both layouts show
            // the same mismatch message.
            val isPinSame =
                if (chkPin.isEmpty() || chkRePin.isEmpty() || chkPin.length != 6 || chkRePin.length != 6 || !chkPin.equals(
                        chkRePin, true
                    )
                ) {
                    pcSignUpActivity.pinLayout!!.isErrorEnabled = true
                    pcSignUpActivity.rePinLayout!!.isErrorEnabled = true
                    pcSignUpActivity.pinLayout!!.error =
                        pcSignUpActivity.getString(R.string.pin_not_match)
                    pcSignUpActivity.rePinLayout!!.error =
                        pcSignUpActivity.getString(R.string.pin_not_match)
                    false
                } else {
                    pcSignUpActivity.pinLayout!!.isErrorEnabled = false
                    pcSignUpActivity.rePinLayout!!.isErrorEnabled = false
                    true
                }


            // While loading is true, a click with valid input still clears the errors but starts
            // nothing more.
            if (isEmailValidate && isPinSame && !pcSignUpActivity.loading) {
                AppUtils.checkAndRun(BooleanActionHandler(3, this));
            }

        } else {
            NetworkChangeReceiver.showNoInternetAlert()
        }
    }
}
