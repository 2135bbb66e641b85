/*
 * On a tap, logs a click event and clicks the blocker window's go-back button. One second later it
 * runs the UiActionRunnable tagged 11 with this listener.
 */
package app.blocker.chat2

import unnamed.UiActionRunnable
import android.content.Context
import android.os.Handler
import android.view.View

class SocialInstallClickListener(
    val blockWindow: BlockerWindow,
    val context: Context
) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppUtils.logEvent("AdultBlockWindowUtils.socialX_install_card_click")

        // goBackButton!! throws if the window has no such button.
        blockWindow.goBackButton!!.performClick()

        Handler().postDelayed(UiActionRunnable(11, this), 1000)
    }
}
