/*
 * Handles the search switch used without the VPN on BlockAdultFragment. Turning it on logs an
 * event in parent mode and calls toggleNoVpnSafeSearch. Turning it off is reverted at once. The
 * result is then decided by a ConsentDialog of kind 4, or by the access code dialog with code 12
 * when ASK_ACCESS_CODE is set.
 */
package app.blocker.chat

import unnamed.ActionLambda
import android.widget.CompoundButton
import app.blocker.chat2.AppUtils
import app.tasks.dialogs.ConsentDialog
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class SafeSearchSwitchListener(@JvmField val owner: BlockAdultFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(bt: CompoundButton?, isChecked: Boolean) {

        if (isChecked) {
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                AppUtils.logEvent("ParentNoVpnSafeSearchSwitchOnClick")
            }
            owner.toggleNoVpnSafeSearch(isChecked)

        } else {

            if (!BlockerXAppSharePref.ASK_ACCESS_CODE) {
                // The switch is re-enabled before the dialog appears, so it only turns off through
                // the consent callback.
                owner.toggleNoVpnSafeSearch(true)
                try {

                    ConsentDialog(owner.activity!!, 4, {
                        // This flag set differs from the VPN switches. Consent clears the access
                        // flags together with IS_MOZILLA_SAFE_SEARCH_ON, PREVENT_UNINSTALL,
                        // IS_ENABLE_INTERNET_LEVEL and IS_GOOGLE_SEARCH_ON. A false answer forces
                        // the switch on again.
                        if (it as Boolean) {
                            AppUtils.logEvent("no_vpn_color_code_access_off_safe_search")
                            BlockerXAppSharePref.ASK_ACCESS_CODE = false
                            BlockerXAppSharePref.OPEN_ACCESS_SETTING_BUTTON = false
                            BlockerXAppSharePref.IS_MOZILLA_SAFE_SEARCH_ON = false
                            BlockerXAppSharePref.PREVENT_UNINSTALL = false
                            BlockerXAppSharePref.IS_ENABLE_INTERNET_LEVEL = false
                            BlockerXAppSharePref.IS_GOOGLE_SEARCH_ON = false
                        } else {
                            owner.toggleNoVpnSafeSearch(true)
                        }
                    }).apply {
                        setCancelable(false)
                        show()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }

            } else {
                // The switch is held on while the access code dialog, with code 12, decides the
                // outcome.
                owner.toggleNoVpnSafeSearch(true)
                BlockAdultFragment.showAccessCodeDialog(owner,12)
            }

        }
    }
}
