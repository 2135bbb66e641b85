package app.main.core.dialogs

import android.widget.Toast
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.blocker.chat2.AppUtils
import com.google.android.material.textfield.TextInputLayout
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.ClearFieldLongClickListener
import unnamed.TaskCompletionListener

/**
 * Changes the parent/child PIN: the current PIN must match, the new one is typed twice, and the
 * account's password follows it.
 */
class ChangePinDialog(context: Context) : Dialog(context, R.style.ThemeDialog) {

    @JvmField var edtOldPin: TextInputLayout? = null
    @JvmField var edtNewPin: TextInputLayout? = null
    @JvmField var edtNewRePin: TextInputLayout? = null
    @JvmField var newRePinLayout: TextInputLayout? = null
    @JvmField var oldPin = ""
    @JvmField var newPin = ""
    @JvmField var reNewPin = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_pin)
        edtOldPin = findViewById(R.id.edtOldPin)
        edtNewPin = findViewById(R.id.edtNewPin)
        edtNewRePin = findViewById(R.id.edtNewRePin)
        // Both fields point to the same confirm-PIN view.
        newRePinLayout = edtNewRePin
        val submit = findViewById<Button>(R.id.btnChangePin)
        submit.setOnLongClickListener(ClearFieldLongClickListener(1, this, true))
        submit.setOnClickListener { submit() }
    }

    private fun submit() {
        // A missing field yields the text "null", not an empty string, through toString() on null.
        oldPin = edtOldPin?.editText?.text.toString().trim()
        newPin = edtNewPin?.editText?.text.toString().trim()
        reNewPin = edtNewRePin?.editText?.text.toString().trim()
        val user = AppUtils.getCurrentUser()
        // One toast covers every failure: no signed-in user, an empty new PIN, two new entries
        // that differ, or a current PIN that doesn't match the stored one once decrypted.
        if (user == null || newPin.isEmpty() || newPin != reNewPin || oldPin != AppUtils.decrypt(BlockerXAppSharePref.PC_PINCODE_SECRET)) {
            Toast.makeText(context, R.string.pin_not_match, Toast.LENGTH_SHORT).show()
            return
        }
        // The button stays hidden and the form disabled until the update's listener resets the
        // loading state.
        setLoading(this, View.VISIBLE)
        // The new PIN is set as the account password. The outcome goes through ChangePinHost.
        user.updatePassword(newPin).addOnCompleteListener(TaskCompletionListener<Any>(1, ChangePinHost(this)))
    }

    companion object {
        /** View.VISIBLE shows the progress in place of the button; any other value restores it. */
        @JvmStatic
        fun setLoading(dialog: ChangePinDialog, loading: Int) {
            // Any value other than View.VISIBLE, whether GONE or INVISIBLE, counts as not busy.
            val busy = loading == View.VISIBLE
            dialog.findViewById<ProgressBar>(R.id.pbChangePin)?.visibility = if (busy) View.VISIBLE else View.GONE
            dialog.findViewById<Button>(R.id.btnChangePin)?.visibility = if (busy) View.GONE else View.VISIBLE
            AppUtils.setViewEnabled(!busy, dialog.findViewById<LinearLayout>(R.id.llChangePinContainer))
        }
    }
}
