/*
 * Shows a fixed explanation. onCreate loads the disclaimer layout, fills the title and message
 * from string resources, logs an analytics event and closes the dialog when the got-it button is
 * tapped.
 */
package app.accesscode.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R

class WhyNotFreeDialog(val dialogContext: Context) : Dialog(dialogContext) {
   
    /**
     * These stay null until onCreate runs.
     */
    var gotItButton: Button?=null
    var titleView: TextView?=null
    var messageView: TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a window nothing is inflated or wired, so the dialog shows empty.
        if (window != null) {
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setContentView(R.layout.not_free_disclaimer_dialog)
        
            AppUtils.logEvent("why_not_free_dialog")
            gotItButton=findViewById<Button>(R.id.btnGotIt)
            titleView=findViewById<TextView>(R.id.txtTitle)
            messageView=findViewById<TextView>(R.id.txtMessage)
            titleView?.text=dialogContext.getString(R.string.why_arent_these_features_free)
            messageView?.text=dialogContext.getString(R.string.why_arent_these_features_free_message)
            // The layout must contain btnGotIt, otherwise the !! throws.
            gotItButton!!.setOnClickListener {
                dismiss()
            }
        }
    }

  
}
