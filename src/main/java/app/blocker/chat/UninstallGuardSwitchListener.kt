/*
 * Handles the prevent-uninstall switch. Turning it on does not call togglePreventUninstall
 * directly. Instead it opens a non-cancelable confirmation whose YES and NO buttons both go to
 * DialogClickListener3, with codes 11 and 12, carrying this listener. Turning it off applies
 * immediately unless ASK_ACCESS_CODE is set; in that case the switch is held on and the access
 * code dialog opens with code 2.
 */
package app.blocker.chat

import unnamed.DialogClickListener3
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class UninstallGuardSwitchListener(@JvmField val fragment: BlockAdultFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(bt: CompoundButton?, isChecked: Boolean) {

        if (isChecked) {
            // Both context and activity are read with !!, so the fragment must be attached when
            // the switch changes.
            MaterialAlertDialogBuilder(fragment.context!!).apply {
                setTitle(fragment.getString(R.string.prevent_uninstall_on_alert_title))
                setMessage(fragment.getString(R.string.prevent_uninstall_on_alert_message))
                setIcon(ContextCompat.getDrawable(fragment.activity!!, R.drawable.ic_alert))
                setCancelable(false)
                setPositiveButton(fragment.getString(R.string.YES), DialogClickListener3(11, this@UninstallGuardSwitchListener))
                setNegativeButton(fragment.getString(R.string.NO), DialogClickListener3(12, this@UninstallGuardSwitchListener))
            }.show()
        } else {
            if (BlockerXAppSharePref.ASK_ACCESS_CODE) {
                fragment.togglePreventUninstall(true)
                BlockAdultFragment.showAccessCodeDialog(fragment,2)

            } else {
                fragment.togglePreventUninstall(false)
            }


        }
    }
}
