package app.tasks.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import io.dalberia.blockes.R

/**
 * Asks the user to confirm that a protection goes off; the answer (true to go on) is handed to
 * onResult. The type names which protection it is.
 */
class ConsentDialog(activity: Activity, val type: Int, val onResult: ((Boolean) -> Unit)? = null) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_consent)
        findViewById<Button>(R.id.btnConsentYes).setOnClickListener { answer(true) }
        findViewById<Button>(R.id.btnConsentNo).setOnClickListener { answer(false) }
    }

    private fun answer(goOn: Boolean) {
        // The dialog is dismissed before onResult runs, so a callback that opens another dialog
        // finds this one gone. Without onResult the answer is lost.
        dismiss()
        onResult?.invoke(goOn)
    }
}
