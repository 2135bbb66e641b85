/*
 * Runs when the PanicDialog closes. If HELP_ME_SELECTED_TIME is non-zero, it asks for confirmation
 * with a non-cancelable yes/no alert; when the value is zero, closing the dialog ends the flow.
 */
package app.listeners

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

class PanicDismissListener(@JvmField val panicListener: PanicButtonClickListener) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (BlockerXAppSharePref.HELP_ME_SELECTED_TIME != 0) {
            // YES hands on to PanicConfirmClickListener, which shows the second alert, while NO
            // only closes this one.
            val alertDialog = MaterialAlertDialogBuilder(panicListener.activity)
                .setTitle(panicListener.activity.getString(R.string.panic_button_alert_title_1_new))
                .setMessage(panicListener.activity.getString(R.string.panic_button_alert_message_1_new))
                .setCancelable(false)
                .setPositiveButton(
                    panicListener.activity.getString(R.string.YES),
                    PanicConfirmClickListener(this)
                )
                .setNegativeButton(
                    panicListener.activity.getString(R.string.NO),
                    null
                )
                .create()
            alertDialog.show()

        }
    }
}
