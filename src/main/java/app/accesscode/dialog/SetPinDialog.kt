/*
 * Shows a non-cancellable, keyboard-ready dialog for setting the user's own PIN, logs its opening
 * and wires the submit button. setLoading switches the same dialog between a busy state and an
 * input state. It does this by toggling the progress bar, the submit button and whether the
 * container accepts input. SendVerificationLambda calls it to leave the busy state.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.blocker.chat2.AppUtils
import app.tasks.ViewIds
import com.crashlytics.android.Crashlytics
import com.google.android.material.button.MaterialButton
import io.dalberia.blockes.R

class SetPinDialog(context: Context) : Dialog(context, R.style.ThemeDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no window, nothing is laid out or wired, so the dialog shows without content.
        if (window != null) {
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Clearing these flags lets the window take focus and bring up the soft keyboard for
            // text entry.
            window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
            // Asks for the keyboard to appear as soon as the dialog gains focus.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            setContentView(R.layout.dialog_set_self_pin)
            setCancelable(false)
            AppUtils.logEvent("set_self_password_dialog_open")
            // Nullable lookup: if the layout lacks the button, no listener is attached instead of
            // crashing.
            val btnSubmit = findViewById<MaterialButton?>(ViewIds.btnSubmit)
            btnSubmit?.setOnClickListener(
                ClickActionListener(
                    52,
                    this
                )
            )
        }
    }

    companion object {
        /**
         * Only View.VISIBLE selects the busy state; every other value, such as GONE or INVISIBLE,
         * restores the input state.
         */
        fun setLoading(dialog: SetPinDialog, loading: Int) {
            try {
                if (loading == View.VISIBLE) {
                    val progressBar = dialog
                        .findViewById<ProgressBar?>(ViewIds.progressBar)
                    progressBar?.visibility = View.VISIBLE

                    val btnSubmit = dialog
                        .findViewById<MaterialButton?>(ViewIds.btnSubmit)
                    btnSubmit?.visibility = View.GONE
                    AppUtils.setViewEnabled(
                        false,
                        dialog
                            .findViewById<LinearLayout>(ViewIds.llContainer)
                    )
                } else {
                    val progressBar = dialog
                        .findViewById<ProgressBar?>(ViewIds.progressBar)
                    progressBar?.visibility = View.GONE

                    val btnSubmit = dialog
                        .findViewById<MaterialButton?>(ViewIds.btnSubmit)
                    btnSubmit?.visibility = View.VISIBLE
                    AppUtils.setViewEnabled(
                        true,
                        dialog
                            .findViewById<LinearLayout>(ViewIds.llContainer)
                    )
                }

            } catch (e: Exception) {
                // Exceptions are printed and logged to Crashlytics but not rethrown, so callers
                // never see a failure here.
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }
    }
}
