/*
 * Handles the image and video blocking switch on BlockAdultFragment. Turning it on logs an event
 * in parent mode and passes the new state to toggleImageVideo. Turning it off never takes effect
 * directly. The switch is first forced back on, and then either a ConsentDialog of kind 3 or, when
 * an access code is required, the fragment's access code dialog with code 6 decides what follows.
 */
package app.blocker.chat

import unnamed.ActionLambda
import android.widget.CompoundButton
import app.blocker.chat2.AppUtils
import app.tasks.dialogs.ConsentDialog
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.utils.BlockerXAppSharePref

internal class ImageVideoSwitchListener(@JvmField val owner: BlockAdultFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(bt: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                AppUtils.logEvent("ParentImageVideoSwitchOnClick")
            }
            owner.toggleImageVideo(isChecked)
        } else {
            if (!BlockerXAppSharePref.ASK_ACCESS_CODE) {
                // The switch is turned back on before the dialog opens, so backing out of the
                // dialog leaves blocking on.
                owner.toggleImageVideo(true)
                try {

                    ConsentDialog(owner.activity!!, 3, {
                        // Consent clears several preference flags together, including
                        // IMAGE_VIDEO_BLOCKER and BLOCK_ADULT, without calling toggleImageVideo. A
                        // false answer forces the switch on again.
                        if (it as Boolean) {
                            BlockerXAppSharePref.ASK_ACCESS_CODE = false
                            BlockerXAppSharePref.OPEN_ACCESS_SETTING_BUTTON = false
                            BlockerXAppSharePref.FOREST_VPN_SERVICE_ON_OFF = false
                            BlockerXAppSharePref.IS_GOOGLE_SEARCH_ON = false
                            BlockerXAppSharePref.IMAGE_VIDEO_BLOCKER = false
                            BlockerXAppSharePref.BLOCK_ADULT = false
                            AppUtils.logEvent("VPN_color_code_access_off_block_image_video")
                        } else {
                            owner.toggleImageVideo(true)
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

                owner.toggleImageVideo(true)
                BlockAdultFragment.showAccessCodeDialog(owner, 6)
            }
        }

    }
}
