/*
 * After the panic dialog closes, asks for a second confirmation only when HELP_ME_SELECTED_TIME is
 * nonzero. A value of 0 skips the follow-up entirely. The follow-up dialog is non-cancelable. YES
 * goes to PanicButtonDialogListener, built from this listener so it can reach owner.fragment, and
 * NO has a null listener that only closes the dialog.
 */
package app.blocker.chat

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * Runs after the panic dialog closes. owner.fragment is the BlockAdultFragment that opened it.
 */
internal class PanicAlertDismissListener(@JvmField val owner: PanicButtonClickListener) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        if (BlockerXAppSharePref.HELP_ME_SELECTED_TIME != 0) {
            MaterialAlertDialogBuilder(owner.fragment.activity!!).apply {
                setTitle(owner.fragment.getString(R.string.panic_button_alert_title_1_new))
                setMessage(owner.fragment.getString(R.string.panic_button_alert_message_1_new))
                setCancelable(false)
                setPositiveButton(owner.fragment.getString(R.string.YES),PanicButtonDialogListener(this@PanicAlertDismissListener))
                setNegativeButton(owner.fragment.getString(R.string.NO), null)
            }.show()
        }
    }


}
