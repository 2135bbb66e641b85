/*
 * Dialog button listener that dismisses the dialog, whichever button was clicked.
 */
package app.blocker.chat

import android.content.DialogInterface

class DismissClickListener() : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
