/*
 * When the store dialog is dismissed, logs an event suffixed with StoreConfig.STORE_NAME and
 * refreshes the PremiumFragment price views through owner.owner.
 */
package app.blocker.chat

import android.content.DialogInterface
import app.blocker.chat2.AppUtils
import app.accesscode.dialog.StoreConfig

internal class PaymentOptionDismissListener(private val owner: PaymentDialogClickListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        AppUtils.logEvent("select_payment_option_click_" + StoreConfig.STORE_NAME)
        PremiumFragment.refreshPriceViews(owner.owner)
    }

}
