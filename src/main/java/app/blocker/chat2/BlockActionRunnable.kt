/*
 * When run, leaves a blocked app. If the title matches the panic-button block message, ignoring
 * case, it presses Back and posts homeAction 300 ms later. Otherwise AppUtils redirects the
 * package to a web search page, with backAction handed over.
 */
package app.blocker.chat2

import android.accessibilityservice.AccessibilityService
import unnamed.ServiceActionRunnable
import android.content.Context
import android.os.Handler
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyAccessibilityService

class BlockActionRunnable(
    val title: String,
    val context: Context,
    val packageName: String
) : Runnable {
    override fun run() {
        if (title.equals(
                context.getString(R.string.panic_button_block_message),
                ignoreCase = true
            )
        ) {
            MyAccessibilityService.instance?.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            Handler().postDelayed(ServiceActionRunnable.homeAction, 300)
        } else {
            AppUtils.redirectToUrl(
                context,
                "https://www.google.com",
                packageName,
                ServiceActionRunnable.backAction
            )
        }
    }
}
