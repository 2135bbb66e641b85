package unnamed

import android.app.Dialog
import android.content.DialogInterface

/**
 * Once an alert shows, back and outside taps no longer close it (type 0: the automatic-time alert,
 * 3: the chat request), so its buttons are the only way out.
 */
class DialogShowListener(val type: Int, val dialog: Dialog) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // Set on show, not at creation: until the dialog appears it keeps its default cancelable
        // setting.
        dialog.setCancelable(false)
    }
}
