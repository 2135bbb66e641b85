/*
 * First of three steps: scrolls the node backward, then posts ScrollBackwardTask 200 ms later on a
 * Handler bound to the running thread's Looper.
 */
package app.blocker.service

import android.os.Handler
import android.view.accessibility.AccessibilityNodeInfo

import io.dalberia.blockes.service.MyAccessibilityService

class ScrollBackwardStart(
    val owner: MyAccessibilityService.ScrollHandler,
    val node: AccessibilityNodeInfo
) : Runnable {
    override fun run() {
        node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)
        Handler().postDelayed(ScrollBackwardTask(this), 200L)
    }
}
