package app.accesscode.dialog

import android.view.View
import app.blocker.chat2.AppUtils
import app.blocker.chat2.NetworkChangeReceiver

/**
 * Listener for Generate Code button
 */

internal class GenerateCodeClickListener(private val dialog: AccessCodeDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        AppUtils.logEvent("AskAccessCodeDialog." + "generate_code_button_click")

        // Nothing happens once the dialog is detached, because its context is null then.
        dialog.context?.let {
            if (!NetworkChangeReceiver.isNetworkConnected()) {
                NetworkChangeReceiver.showNoInternetAlert()
            } else {
                // The fetch runs through AppUtils.execute rather than directly inside the click
                // callback.
                AppUtils.execute {
                    AccessCodeDialog
                        .fetchAccessCode(dialog)
                }
            }
        }
    }

}
