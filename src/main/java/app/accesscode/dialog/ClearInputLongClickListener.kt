/*
 * Long-press clears the focused access-code field and the cached email; returning false leaves the
 * event unconsumed.
 */
package app.accesscode.dialog

import android.view.View

class ClearInputLongClickListener(val dialog: PinEntryDialog) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (dialog.accessCodeEdit!!.isFocused) {
            dialog.cachedEmail = ""
            dialog.accessCodeEdit!!.setText("")
        }
        return false
    }

}
