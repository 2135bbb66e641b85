/*
 * Checks the completed entry from the pin field against the dialog's expected code. A match fires
 * onDigitEntered with switchId, closes the dialog and returns false. A mismatch shakes the field,
 * shows a toast chosen by install mode and expected code, and returns true. Any other exception is
 * logged and yields false.
 */
package app.accesscode.dialog

import io.dalberia.blockes.BlockerApplication
import android.widget.Toast
import app.util.StringMatcher
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.R

/**
 * Listener for access code text field
 */

internal class AccessCodeTextListener(private val dialog: AccessCodeDialog) : StringMatcher {

    override fun matches(s: String): Boolean {
        return try {
            // Plain string equality, so a null accessCode never matches the entry.
            if (s == dialog.accessCode) {
                try {
                    dialog.onDigitEntered?.invoke(dialog.switchId)
                    dialog.dismiss()
                } catch (exp: NullPointerException) {
                    exp.printStackTrace()
                    Crashlytics.logException(exp)
                }
                return false
            } else {
                if (dialog.shakeAnimation != null) {
                    dialog.pinField!!.startAnimation(dialog.shakeAnimation)
                }
                // Without a context no toast is shown, and the method still returns true at the
                // end.
                dialog.context?.apply {
                    // Parent and child installs always get the wrong-code toast, whatever
                    // accessCode holds.
                    if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                        Toast.makeText(
                            this ?: BlockerApplication.context(),
                            R.string.unlock_enter_right_code,
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    }
                    // On standalone installs, accessCode "" gives the generate-code toast, "0" the
                    // expired toast and anything else the wrong-code toast; for example,
                    // accessCode "0" with entry "123456" shows the expired message.
                    when (dialog.accessCode) {
                        "" -> {
                            Toast.makeText(
                                this ?: BlockerApplication.context(),
                                R.string.plz_gen_access_code,
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                        "0" -> {
                            Toast.makeText(
                                this ?: BlockerApplication.context(),
                                R.string.access_code_expire,
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                        else -> {
                            Toast.makeText(
                                this ?: BlockerApplication.context(),
                                R.string.unlock_enter_right_code,
                                Toast.LENGTH_SHORT
                            ).show()
                            return true
                        }
                    }
                }
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Crashlytics.logException(ex)
            false
        }
    }

}
