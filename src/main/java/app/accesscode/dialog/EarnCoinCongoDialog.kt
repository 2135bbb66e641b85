/*
 * Shows a full-width referral reward message and logs its opening. messageType picks the text: 1
 * gives the refer-and-earn description, and any other value gives the first-time variant.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R

/**
 * Dialog to initialize earn dialog
 */

class EarnCoinCongoDialog(val dialogContext: Context, val messageType: Int) : Dialog(dialogContext) {

    var closeImage:ImageView?=null
    var messageText:TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content, message text and close handling are set only when a window exists.
        if (window != null) {
            // Lay the dialog out as if the status bar were hidden
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentView(R.layout.earn_coin_congo_dialog)
            AppUtils.logEvent("" + "FirstTimeRefferalEarnDialog" + "Open")
            closeImage = findViewById(R.id.imgClose)
            messageText=findViewById<TextView>(R.id.txtMessage);
            // For example, messageType 0 or 2 both take the else branch.
            if(messageType==1){
                messageText?.text=dialogContext.getString(R.string.notification_description_refer_earn_new);
            }
            else{
                messageText?.text=dialogContext.getString(R.string.notification_description_refer_earn_new_first_time_sw_new);
            }
            // closeImage!! throws if the layout has no imgClose view.
            closeImage!!.setOnClickListener(ClickActionListener(38, this@EarnCoinCongoDialog))
        }

    }



}
