/*
 * Opens a non-cancelable PanicDialog on HelpMeActivity when the panic button is pressed.
 */
package app.listeners

import android.app.Dialog
import android.view.View
import app.blocker.chat2.AppUtils
import app.tasks.dialogs.PanicDialog
import io.dalberia.blockes.activities.HelpMeActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class PanicButtonClickListener(@JvmField val activity: HelpMeActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        AppUtils.logEvent( "panicButtonClick")
        val dialog: Dialog = PanicDialog(activity)
        dialog.setCancelable(false)
        // With the panic flag already set, the dialog is built but not shown. The dismiss listener
        // is attached after show and starts the confirmation in PanicDismissListener.
        if (!BlockerXAppSharePref.PANIC_BUTTON_STATUS) {
            dialog.show()
        }
        dialog.setOnDismissListener(PanicDismissListener(this))
    }
}
