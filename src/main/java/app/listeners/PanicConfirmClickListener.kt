/*
 * Second step of the panic confirmation, used as the YES handler of PanicDismissListener's first
 * alert. It builds a second non-cancelable yes/no alert on HelpMeActivity, which it reaches
 * through the dismiss and panic listeners. YES is wired to DialogClickListener3 with code 2 and
 * this listener. NO only closes the alert.
 */
package app.listeners

import unnamed.DialogClickListener3
import android.content.DialogInterface
import com.crashlytics.android.Crashlytics
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.dalberia.blockes.R

class PanicConfirmClickListener(@JvmField val dismissListener: PanicDismissListener) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val alertDialog = MaterialAlertDialogBuilder(dismissListener.panicListener.activity)
                .setTitle(dismissListener.panicListener.activity.getString(R.string.panic_button_alert_title_2_new))
                .setMessage(dismissListener.panicListener.activity.getString(R.string.panic_button_alert_message_2_new))
                .setCancelable(false)
                .setPositiveButton(
                    dismissListener.panicListener.activity.getString(R.string.YES),
                    DialogClickListener3(2, this)
                )
                .setNegativeButton(
                    dismissListener.panicListener.activity.getString(R.string.NO),
                    null
                )
                .create()
            alertDialog.show()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            Crashlytics.logException(ex)
        }
        dialog.dismiss()
    }

}
