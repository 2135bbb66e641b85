/*
 * Handles the adult-content blocking switch on BlockAdultFragment, following the same pattern as
 * the other switches. Turning it on logs an event in parent mode and calls toggleBlockAdult.
 * Turning it off is always reverted first. The outcome is then left to a ConsentDialog of kind 1,
 * or to the access code dialog with code 1 when ASK_ACCESS_CODE is set.
 */
package app.blocker.chat

import unnamed.ActionLambda
import android.widget.CompoundButton
import app.tasks.dialogs.ConsentDialog
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.blocker.chat2.AppUtils

internal class ParentHeartSwitchListener(@JvmField val owner: BlockAdultFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(bt: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                AppUtils.logEvent("ParentHeartSwitchOnClick")
            }
            owner.toggleBlockAdult(isChecked)
        } else {
            if (!BlockerXAppSharePref.ASK_ACCESS_CODE) {
                // Forcing the switch back on before asking means it only changes through the
                // consent callback.
                owner.toggleBlockAdult(true)
                try {
                    ConsentDialog(owner.activity!!, 1, {
                        // On consent, the event is logged before the flags are cleared. The flags
                        // cleared here include FOREST_VPN_SERVICE_ON_OFF, IMAGE_VIDEO_BLOCKER and
                        // BLOCK_ADULT, as in the image and video switch. A false answer keeps
                        // blocking on.
                        if (it as Boolean) {

                            AppUtils.logEvent("VPN_block_color_code_access_off_block_porn")
                            BlockerXAppSharePref.ASK_ACCESS_CODE = false
                            BlockerXAppSharePref.OPEN_ACCESS_SETTING_BUTTON = false
                            BlockerXAppSharePref.FOREST_VPN_SERVICE_ON_OFF = false
                            BlockerXAppSharePref.IS_GOOGLE_SEARCH_ON = false
                            BlockerXAppSharePref.IMAGE_VIDEO_BLOCKER = false
                            BlockerXAppSharePref.BLOCK_ADULT = false
                        } else {
                            owner.toggleBlockAdult(true)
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
                // When an access code is required, the switch is held on until the access code
                // dialog resolves it.
                owner.toggleBlockAdult(true)
                BlockAdultFragment.showAccessCodeDialog(owner, 1)
            }
        }
    }
}
