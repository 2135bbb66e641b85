/*
 * Handles a button on the first panic alert. It opens a second, non-cancelable Material dialog in
 * the fragment's activity, where YES goes to DialogClickListener3 with code 10 and this listener,
 * and NO only closes it. It then dismisses the first dialog.
 */
package app.blocker.chat

import unnamed.DialogClickListener3
import android.content.DialogInterface
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class PanicButtonDialogListener(
    @JvmField val owner: PanicAlertDismissListener
) : DialogInterface.OnClickListener {


    override fun onClick(
        dialog1: DialogInterface,
        which: Int
    ) {

        try {

            // A null activity throws a NullPointerException here. The catch below logs it, and the
            // dismiss at the end still runs.
            val builder = MaterialAlertDialogBuilder(owner.owner.fragment.activity!!)

            builder.setTitle(owner.owner.fragment.getString(
                R.string.panic_button_alert_title_2_new
            ))

            builder.setMessage(owner.owner.fragment.getString(
                R.string.panic_button_alert_message_2_new
            ))

            // Non-cancelable means the user must press YES or NO; back or an outside tap does not
            // close it.
            builder.setCancelable(false)

            builder.setPositiveButton(
                owner.owner.fragment.getString(R.string.YES),
                DialogClickListener3(
                    10,
                    this
                )
            )

            // A null listener makes NO simply dismiss the dialog with no further action.
            builder.setNegativeButton(owner.owner.fragment.getString(R.string.NO), null)

            builder.show()
        } catch (e: NullPointerException) {

            e.printStackTrace()
            Crashlytics.logException(e)
        }

        // The first dialog is dismissed whether or not the second one opened.
        dialog1.dismiss()
    }
}
