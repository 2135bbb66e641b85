/*
 * Builds a dialog where the user picks a reason for reporting someone in chat, or types one when
 * the "other" option is chosen, and passes that text to onReportSubmitCallback. onCreate inflates
 * the layout and wires the close image, the submit button and a ReportReasonCheckListener, which
 * shows the typed-reason field only while "other" is checked. The submit handler reads the radio
 * group at click time, so the reason is taken from what is on screen when the button is pressed.
 */
package app.accesscode.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.button.MaterialButton
import app.blocker.chat2.AppUtils
import app.tasks.ViewIds
import io.dalberia.blockes.R

/**
 * The owner sets onReportSubmitCallback before the submit button is pressed; if it is still null,
 * the dialog closes and nothing is reported.
 */
class ChatReportUserDialog(context: Context) : Dialog(context) {
    var onReportSubmitCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            // All setup sits inside the window check, so a dialog without a window shows no
            // content and registers no listeners.
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(R.layout.chat_report_user_dialog)
            AppUtils.logEvent("chat_report_user_dialog_open")

            // The non-null findViewById means the layout must contain the close image, or this
            // line throws.
            findViewById<ImageView>(ViewIds.imgClose).setOnClickListener(View.OnClickListener {
                dismiss()
            })

            findViewById<MaterialButton>(ViewIds.btnSubmitReportUser)?.setOnClickListener(View.OnClickListener {
                // The chosen reason, or for "other" the typed one, goes to the chat screen, which reports it.
                val chosen = findViewById<RadioGroup>(ViewIds.rgReportUser)?.checkedRadioButtonId ?: View.NO_ID
                // With no button checked, the id is View.NO_ID, findViewById returns null, and
                // reason stays null.
                val reason = if (chosen == ViewIds.rbOther) findViewById<TextInputLayout>(ViewIds.edtEnterReportReason)?.editText?.text?.toString()
                    else findViewById<RadioButton>(chosen)?.text?.toString()
                // A null, empty or whitespace-only reason leaves the dialog open, and no callback
                // runs.
                if (!reason.isNullOrBlank()) {
                    // The dialog is dismissed before the callback runs, so the callback can open
                    // other UI without this dialog on top.
                    dismiss()
                    onReportSubmitCallback?.invoke(reason)
                }
            })

            findViewById<RadioGroup>(ViewIds.rgReportUser)?.setOnCheckedChangeListener(ReportReasonCheckListener(this))

        }
    }
}
