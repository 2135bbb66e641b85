package app.blocker.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import io.dalberia.blockes.R

/**
 * The chat rules, shown before the first chat request; accepting goes on with the request.
 */
class ChatDisclaimerDialog(context: Context) : AlertDialog(context) {

    var onAccept: (() -> Unit)? = null
    var title: String = ""
    var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // title and message are read only here, when the dialog is first created. Set them before
        // the first show.
        setTitle(title)
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.OK)) { _, _ -> onAccept?.invoke() }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ -> dismiss() }
        // super.onCreate comes last because AlertDialog installs the title, message and buttons
        // set above during its own setup.
        super.onCreate(savedInstanceState)
    }

    companion object {
        /** The one disclaimer that the chat button reuses. */
        var instance: ChatDisclaimerDialog? = null
    }
}
