/*
 * Handles the dialog's bottom button. After logging the click it shows a no-internet alert when
 * offline; otherwise it runs either the forgot-PIN request or the access-code fetch through
 * AppUtils.execute.
 */
package app.accesscode.dialog

import android.view.View
import app.blocker.chat2.AppUtils
import app.blocker.chat2.NetworkChangeReceiver
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * Listener for Generate Code button
 */

internal class GenerateCodeClickListener(private val dialog: AccessCodeDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        AppUtils.logEvent("AskAccessCodeDialog." + "generate_code_button_click")

        // Nothing happens once the fragment has no context.
        dialog.context?.let {
            if (!NetworkChangeReceiver.isNetworkConnected()) {
                NetworkChangeReceiver.showNoInternetAlert()
            } else {
                AppUtils.execute {
                    // A parent/child device's button is "Forgot PIN": the PIN is mailed to the account's e-mail.
                    if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                        AccessCodeDialog.requestForgotPin(dialog)
                        return@execute
                    }
                    // Standalone installs read the user's node through fetchAccessCode.
                    AccessCodeDialog
                        .fetchAccessCode(dialog)
                }
            }
        }
    }

}
