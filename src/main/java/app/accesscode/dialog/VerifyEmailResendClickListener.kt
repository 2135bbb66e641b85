/*
 * Handles the resend button of a PcEmailResetDialog. A click logs an event and then passes a
 * BooleanActionHandler to AppUtils.checkAndRun.
 */
package app.accesscode.dialog

import unnamed.BooleanActionHandler
import android.view.View
import app.blocker.chat2.AppUtils

class VerifyEmailResendClickListener(val owner: PcEmailResetDialog) : View.OnClickListener {
    /**
     * Returns the same PcEmailResetDialog as owner.
     */
    val dialog get() = owner

    override fun onClick(v: View?) {
        AppUtils.logEvent("VerifySignUpEmailDialogChangePinResendButtonClick")
        // The handler is built with 5 and this listener.
        AppUtils.checkAndRun(BooleanActionHandler(5, this))
    }

}
