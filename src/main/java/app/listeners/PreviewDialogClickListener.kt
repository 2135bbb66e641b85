/*
 * Dialog button listener that opens PaymentWebViewActivity through launch with the stored index,
 * dismisses the dialog, then finishes the SignInResultListener's activity with no transition
 * animation.
 */
package app.listeners

import android.content.DialogInterface
import io.dalberia.blockes.activities.PaymentWebViewActivity

class PreviewDialogClickListener(
    private val parentHandler: SignInResultListener,
    private val index: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        PaymentWebViewActivity.launch(parentHandler.activity, 1, index, false, "", "")
        dialogInterface.dismiss()
        parentHandler.activity.finish()
        parentHandler.activity.overridePendingTransition(0, 0)
    }
}
