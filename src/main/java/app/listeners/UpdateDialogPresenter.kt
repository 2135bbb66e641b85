/*
 * Shows a non-cancelable new-version dialog on the UpdateChecker's activity. UPDATE passes s1 to
 * DialogClickListener2 with code 0, and NO THANKS goes to DialogClickListener3 with code 3.
 */
package app.listeners

import unnamed.DialogClickListener2
import unnamed.DialogClickListener3
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import io.dalberia.blockes.R

class UpdateDialogPresenter(@JvmField val checker:UpdateChecker){


    fun showUpdateDialog(s1:String) {
        val alertDialogBuilder = AlertDialog.Builder(checker.activity)
                .setTitle(checker.activity.getString(R.string.new_version_available))
                .setMessage(checker.activity.getString(R.string.new_version_available_message))
                .setCancelable(false)
                .setPositiveButton(checker.activity.getString(R.string.update), DialogClickListener2(0,this,s1))
                .setNegativeButton(checker.activity.getString(R.string.no_thanks),DialogClickListener3(3,this))
        val alertDialog: Dialog = alertDialogBuilder.create()
        // A failure to show is printed and not rethrown, so the caller carries on.
        try {
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
