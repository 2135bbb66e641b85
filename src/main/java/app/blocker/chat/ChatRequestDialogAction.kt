/*
 * Runs as the disclaimer's accept action. It builds an AlertDialog with the chat request title and
 * message. OK leads to ChatRequestConfirmListener and Cancel to DismissClickListener, and a
 * DialogShowListener with code 3 is attached before the dialog is shown.
 */
package app.blocker.chat

import android.app.Dialog
import unnamed.DialogShowListener
import io.dalberia.blockes.R
import androidx.appcompat.app.AlertDialog

class ChatRequestDialogAction(
    val owner: ChatButtonClickListener
) : () -> Unit {

    override fun invoke() {

        // owner.owner is the BlockAdultFragment. When it has no context, nothing is shown, and the
        // request flow ends silently.
        if (owner.owner.context != null) {

            val builder = AlertDialog.Builder(owner.owner.context!!)

            builder.setTitle(
                R.string.chat_request_alert_dialog_title
            )

            builder.setMessage(
                R.string.chat_request_alert_dialog_message
            )

            builder.setPositiveButton(
                android.R.string.ok,
                ChatRequestConfirmListener(
                    this
                )
            )

            builder.setNegativeButton(
                android.R.string.cancel,
                DismissClickListener(
                )
            )

            val dialog: Dialog = builder.create()

            dialog.setOnShowListener(
                DialogShowListener(
                    3, dialog
                )
            )

            dialog.show()
        }
    }
}
