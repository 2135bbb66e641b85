package app.main.core.dialogs

import android.view.View
import com.google.android.gms.tasks.OnSuccessListener

/**
 * The new PIN is saved and mailed: the dialog closes.
 */
class ChangePinSuccessListener<T>(private val dialog: ChangePinDialog) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        // The button comes back before closing, so a dialog shown again isn't stuck loading.
        ChangePinDialog.setLoading(dialog, View.GONE)
        dialog.dismiss()
    }
}
