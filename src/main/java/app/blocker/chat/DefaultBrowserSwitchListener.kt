/*
 * Reacts to the unsupported-browser switch on BlockAdultFragment. Turning it on enables the
 * feature straight away in parent mode or when this app is already the default browser. Otherwise
 * it opens SetDefaultBrowserActivity for a result. Turning it off first re-enables the feature,
 * then asks for the access code or a consent confirmation, and only a confirmed consent turns the
 * feature off.
 */
package app.blocker.chat

import android.content.Intent
import android.widget.CompoundButton
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.SetDefaultBrowserActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.dialogs.DialogFactory
import app.tasks.dialogs.ConsentDialog
import app.blocker.chat2.AppUtils

/**
 * Handles the unsupported-browser switch; turning it off keeps the feature on until the access
 * code or the consent dialog allows it.
 */
class DefaultBrowserSwitchListener(@JvmField val fragment: BlockAdultFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        if (isChecked) {
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                if (fragment.context != null && fragment.fragmentManager != null) {
                    DialogFactory.newInstance(1).show(fragment.fragmentManager!!, "newUserDialog")
                }
                if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                    AppUtils.logEvent("ParentUnSupportBrowserSwitchOnClick")
                }
                fragment.toggleUnsupportedBrowser(true)
            } else {
                // Outside parent mode, the feature is enabled only once this app is the default
                // browser; activity!! throws if the fragment is detached.
                if (AppUtils.isDefaultBrowser(fragment.activity!!)) {
                    if (fragment.context != null && fragment.fragmentManager != null) {
                        DialogFactory
                            .newInstance(1)
                            .show(fragment.fragmentManager!!, "newUserDialog")
                    }
                    fragment.toggleUnsupportedBrowser(true)
                } else {
                    val intent = Intent(fragment.activity, SetDefaultBrowserActivity::class.java)
                    // The switch state is not changed here; the outcome returns to the fragment as
                    // an activity result with request code 5555.
                    fragment.startActivityForResult(intent, 5555)
                }
            }
        } else {
            if (BlockerXAppSharePref.ASK_ACCESS_CODE) {
                fragment.toggleUnsupportedBrowser(true)
                //show access code
                fragment.showAccessCodeDialog(7)
            } else {
                // The feature is switched back on before the dialog opens, so anything but a
                // positive click in the non-cancelable dialog leaves it on.
                fragment.toggleUnsupportedBrowser(true)
                try {
                    ConsentDialog(fragment.activity!!, 1) { clickStatus ->
                        if (clickStatus) {
                            fragment.toggleUnsupportedBrowser(false)
                        }
                    }.apply {
                        setCancelable(false)
                        show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure to build or show the dialog is only logged, and the feature stays
                    // on from the line above the try.
                    Crashlytics.logException(e)
                }
            }
        }
    }
}
