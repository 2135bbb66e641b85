/*
 * Opens a non-cancelable PanicDialog when the panic button is tapped, but only if
 * PANIC_BUTTON_STATUS is false. The dismiss listener is attached after the show call, and it is
 * attached even when the dialog is never shown.
 */
package app.blocker.chat

import android.view.View
import app.blocker.chat2.AppUtils
import app.tasks.dialogs.PanicDialog
import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class PanicButtonClickListener(
    @JvmField val fragment: BlockAdultFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppUtils.logEvent("panicButtonClick")
        val dialog = PanicDialog(fragment.activity!!).apply { setCancelable(false) }
        if (!BlockerXAppSharePref.PANIC_BUTTON_STATUS) dialog.show()
        dialog.setOnDismissListener(PanicAlertDismissListener(this@PanicButtonClickListener))
    }
}
