/*
 * Shows a one-button message dialog whose title and message depend on messageType. For type 1, the
 * texts are replaced with the parent-open-app strings; for any other value, the layout's own texts
 * stay. The "got it" button dismisses the dialog.
 */
package app.accesscode.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.dalberia.blockes.R

/**
 * The view fields stay null until onCreate runs.
 */
class CommonMessageDialog(private val context: Context, val messageType: Int) : Dialog(context) {
    var gotItButton: Button? = null
    var titleText: TextView? = null
    var messageText: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(R.layout.common_message_dialog)
            gotItButton = findViewById(R.id.btnGotIt)
            titleText = findViewById(R.id.txtTitle)
            messageText = findViewById(R.id.txtMessage)
            // Only type 1 is handled; any other value leaves the title and message defined in
            // common_message_dialog unchanged.
            if (messageType == 1) {
                titleText?.text = context.getString(R.string.parent_open_app_dialog_title)
                messageText?.text = context.getString(R.string.parent_open_app_dialog_message)
            }
            // The !! throws if the layout has no btnGotIt view.
            gotItButton!!.setOnClickListener(View.OnClickListener { dismiss() })
        }
    }
}
