package app.blocker.chat

import android.app.Dialog
import io.dalberia.blockes.R
import t0.b.k.i

/**
 * Builds the confirm dialog that is shown once the chat disclaimer is accepted.
 */
class ChatRequestDialogAction(
    val owner: ChatButtonClickListener
) : () -> Unit {

    override fun invoke() {

        // Without a context no dialog is built and the request is dropped silently.
        if (owner.owner.context != null) {

            val builder = i(owner.owner.context!!)

            builder.f(
                R.string.chat_request_alert_dialog_title
            )

            builder.c(
                R.string.chat_request_alert_dialog_message
            )

            // OK starts the request through ChatRequestConfirmListener; cancel only dismisses.
            builder.e(
                android.R.string.ok,
                ChatRequestConfirmListener(
                    this
                )
            )

            builder.d(
                android.R.string.cancel,
                DismissClickListener(
                    1
                )
            )

            // The show listener is attached before show() so it runs for this display.
            val dialog: Dialog = builder.a()

            dialog.setOnShowListener(
                DialogShowListener(
                    3, dialog
                )
            )

            dialog.show()
        }
    }
}
