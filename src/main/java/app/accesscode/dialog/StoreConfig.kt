/*
 * Full-width dialog that lets the user pick one of two payment cards and keeps the pick in the
 * companion's selectedOption, where 1 means cardStripe and 2 means cardGooglePay. onCreate marks
 * the stored choice with a stroke width of 4 on the chosen card and 0 on the other. The click
 * listeners then move the mark and the stored value together. The choice is only stored here, and
 * STORE_NAME reads it back as a name.
 */
package app.accesscode.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.blocker.chat2.AppUtils
import app.tasks.ViewIds
import com.google.android.material.card.MaterialCardView
import io.dalberia.blockes.R

class StoreConfig(dialogContext: Context) : Dialog(
    dialogContext,R.style.MaterialThemeDialog
) {

    companion object {
        /**
         * Lives in the companion, so every instance shares it and a reopened dialog starts from
         * the last pick.
         */
        var selectedOption=1

        /** The chosen store's name, for analytics. */
        val STORE_NAME get() = if (selectedOption == 2) "google" else "stripe"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setContentView(R.layout.payment_select_option_dialog)
            AppUtils.logEvent("select_payment_option_dialog_open")

            // Any value other than 1 takes the else branch and is reset to 2, so after onCreate
            // selectedOption is only 1 or 2.
            if(selectedOption==1){
                findViewById<MaterialCardView>(ViewIds.cardStripe).invalidate()
                findViewById<MaterialCardView>(ViewIds.cardGooglePay).invalidate()

                findViewById<MaterialCardView>(ViewIds.cardStripe)?.strokeWidth = 4
                findViewById<MaterialCardView>(ViewIds.cardGooglePay)?.strokeWidth =0
                selectedOption=1
            }else{
                findViewById<MaterialCardView>(ViewIds.cardStripe).invalidate()
                findViewById<MaterialCardView>(ViewIds.cardGooglePay).invalidate()
                findViewById<MaterialCardView>(ViewIds.cardStripe)?.strokeWidth = 0
                findViewById<MaterialCardView>(ViewIds.cardGooglePay)?.strokeWidth =4
                selectedOption=2
            }
          
            // Tapping the card that is already selected changes nothing.
            findViewById<MaterialCardView>(ViewIds.cardStripe)?.setOnClickListener {
                if(selectedOption==2){
                    findViewById<MaterialCardView>(ViewIds.cardStripe)?.strokeWidth = 4
                    findViewById<MaterialCardView>(ViewIds.cardGooglePay)?.strokeWidth =0
                    selectedOption=1
                }
            }

            findViewById<MaterialCardView>(ViewIds.cardGooglePay)?.setOnClickListener {
                if(selectedOption==1){
                    findViewById<MaterialCardView>(ViewIds.cardStripe)?.strokeWidth = 0
                    findViewById<MaterialCardView>(ViewIds.cardGooglePay)?.strokeWidth =4
                    selectedOption=2
                }
            }
          

        }

    }
}
