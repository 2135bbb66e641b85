/*
 * Opens a cancelable StoreConfig dialog, keeps it in owner.dialog and sets a listener so the price
 * views refresh when it is dismissed.
 */
package app.blocker.chat

import android.view.View
import app.accesscode.dialog.StoreConfig

internal class PaymentDialogClickListener(val owner: PremiumFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.dialog = StoreConfig(owner.context!!)
        owner.dialog?.setCancelable(true)
        owner.dialog?.setOnDismissListener(PaymentOptionDismissListener(this@PaymentDialogClickListener))
        owner.dialog?.show()
    }
}
