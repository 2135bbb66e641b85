/*
 * Handles a tap on the blocker window. If the window is still attached, it closes the window,
 * clears the accessibility service's stored previous text, and then moves the user away from the
 * blocked app. The route depends on the package and the block message. Most routes press Back at
 * once and post two service actions at 200 and 300 ms. One route posts a UiActionRunnable tagged
 * 12, and one package is scrolled instead of left. Any exception is printed and sent to
 * Crashlytics.
 */
package app.blocker.chat2

import android.accessibilityservice.AccessibilityService
import unnamed.ServiceActionRunnable
import unnamed.UiActionRunnable
import android.content.Context
import android.os.Handler
import android.view.View
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyAccessibilityService

class AppBlockClickListener(
    val owner: BlockerWindow,
    val context: Context,
    val packageName: String,
    val blockMessage: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Nothing happens unless the window view is still attached, so taps that arrive after the
        // view has left the screen are ignored.
        if (owner.windowManager !== null && owner.windowView!!.isAttachedToWindow) {
            // The window is closed before any navigation, so it is already gone when the Back and
            // delayed actions run.
            BlockerWindow.dismiss(owner, context, false)
            MyAccessibilityService.setPreviousText("")

            try {
                // The list check comes first, so a package in list 2 never reaches the
                // package-name branch; every other package takes the final Back path.
                if (AppUtils.isPackageInList(packageName, 2)) {
                    if (blockMessage.equals(
                            context.getString(R.string.new_installed_app_block_message),
                            ignoreCase = true
                        )
                        ||
                        blockMessage.equals(
                            context.getString(R.string.panic_button_block_message),
                            ignoreCase = true
                        )
                    ) {
                        MyAccessibilityService.instance?.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
                        // A no-argument Handler binds to the calling thread's looper, which for a
                        // click is the main thread. The 200 and 300 ms delays run the two actions
                        // after the immediate Back, in that order.
                        Handler().postDelayed(ServiceActionRunnable.backAction2, 200)
                        Handler().postDelayed(ServiceActionRunnable.homeAction2, 300)
                    } else {
                        // Any other message for these packages is handed to the runnable tagged
                        // 12, built with this listener.
                        Handler().postDelayed(UiActionRunnable(12, this), 200)
                    }
                } else if (packageName.equals("com.ninegag.android.app", ignoreCase = true)) {
                    if (blockMessage.equals(
                            context.getString(R.string.panic_button_block_message),
                            ignoreCase = true
                        )
                    ) {
                        MyAccessibilityService.instance?.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
                        Handler().postDelayed(ServiceActionRunnable.backAction3, 200)
                        Handler().postDelayed(ServiceActionRunnable.homeAction3, 300)
                    } else {
                        // Without the panic message, this one package is not left; the service
                        // scrolls it instead.
                        MyAccessibilityService.instance?.scrollNineGag(null)
                    }
                } else {
                    MyAccessibilityService.instance?.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
                    Handler().postDelayed(ServiceActionRunnable.backAction4, 200)
                    Handler().postDelayed(ServiceActionRunnable.homeAction4, 300)
                }
            } catch (e: Exception) {
                // Errors are logged rather than rethrown, so the window stays dismissed even if
                // navigation fails.
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }
    }
}
