/*
 * Handles the partner dialog's main button in one of two modes, chosen by whether the access-code
 * layout is visible. In code mode, it compares the typed code with the decrypted stored secret. On
 * a match, it reports 5 through the dialog's result callback, clears the secret locally and in the
 * database, and shows a success ResultDialog. In email mode, it reads and trims both email fields,
 * enforces the verification limit and passes them to AppUtils.checkAndRun wrapped in an
 * EmailConfirmAction. Any exception is logged and swallowed.
 */
package app.accesscode.dialog

import io.dalberia.blockes.BlockerApplication
import unnamed.ActionLambda
import app.logging.Logger
import android.view.View
import android.widget.Toast
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

class VerifyCodeClickListener(
    val dialog: PinEntryDialog,
    val anchorView: View?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            if (dialog.accessCodeLayout!!.visibility == View.VISIBLE) {
                // verify access code
                AppUtils.logEvent("AccessCodeAskEmailDialog.VerifyAccessCodeButtonClick")
                val secret = AppUtils.decrypt(BlockerXAppSharePref.ACCESSCODE_SECRET)
                // Passing true makes the match ignore case, so a stored "Ab12" matches a typed
                // "ab12".
                if (secret.equals(
                        dialog.accessCodeEdit!!.text.toString(),
                        true
                    )
                ) {
                    dialog.onResultCallback?.invoke(5)
                    BlockerXAppSharePref.ACCESSCODE_SECRET = ""
                    dialog.databaseRef
                        .child("code")
                        .setValue("")

                    ResultDialog(
                        dialog.context!!,
                        dialog.getString(R.string.accountability_partner_successfully_verified),
                        true,
                        // OK closes the partner dialog.
                        ActionLambda(
                            15,
                            { dialog.dismiss() }
                        )
                    )
                        .show()
                } else {
                    // Falls back to BlockerApplication.context() when the dialog has no context.
                    Toast.makeText(
                        dialog.context ?: BlockerApplication.context(),
                        R.string.unlock_enter_right_code, Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // The keyboard is hidden only when both the host activity and the anchor view are
                // present.
                if (dialog.activity != null && anchorView != null) {
                    AppUtils.hideKeyboard(dialog.activity!!, anchorView)
                }
                AppUtils.logEvent("AccessCodeAskEmailDialog.button_click")
                val friendEmail = dialog.emailEdit
                val repeatFriendEmail = dialog.repeatEmailEdit

                // A missing field or text ends the click silently, with no toast.
                if (friendEmail == null || friendEmail.text == null
                    || repeatFriendEmail == null || repeatFriendEmail.text == null
                ) {
                    return
                }

                // Trimming with it <= ' ' strips spaces and control characters from both ends.
                val email = friendEmail.text.toString().trim { it <= ' ' }
                val emailRepeat = repeatFriendEmail.text.toString().trim { it <= ' ' }

                Logger.verbose("ACP_SET_EMAIL_VERIFICATION_COUNT==>>${BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_COUNT}")
                Logger.verbose("ACP_SET_EMAIL_VERIFICATION_TIME==>>${BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_TIME}")

                // Three partner verifications in 48 hours: the service checker clears the count after that.
                if (BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_COUNT >= 3) {
                    // Falls back to the application context when the dialog has none, like the
                    // wrong-code toast above.
                    Toast.makeText(dialog.context ?: BlockerApplication.context(), R.string.partner_verification_limit, Toast.LENGTH_SHORT).show()
                    return
                }
                // EmailConfirmAction receives email as its email and emailRepeat as its code, and
                // submits only when invoked with true.
                AppUtils.checkAndRun(
                    EmailConfirmAction(
                        this,
                        email,
                        emailRepeat
                    )
                )
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }
}
