package app.base.core.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import io.dalberia.blockes.R

/**
 * Shown while the chat waits for a partner; cancelling tells the callback.
 */
class ChatWaitingDialog(activity: Activity) : Dialog(activity) {

    /**
     * Null until the owner sets it; cancelling then only closes the dialog.
     */
    var callback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_waiting)
        findViewById<Button>(R.id.btnChatWaitingCancel).setOnClickListener {
            // Dismissed before the callback runs, since the callback may finish the activity that
            // owns this dialog.
            dismiss()
            callback?.invoke()
        }
    }
}
