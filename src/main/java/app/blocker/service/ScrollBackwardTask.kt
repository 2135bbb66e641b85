/*
 * Second step: scrolls the same node backward again and posts ScrollBackwardOuter 200 ms later.
 */
package app.blocker.service

import android.os.Handler
import android.view.accessibility.AccessibilityNodeInfo

class ScrollBackwardTask(val source: ScrollBackwardStart) : Runnable {
    override fun run() {
        source.node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)
        Handler().postDelayed(ScrollBackwardOuter(this), 200L)
    }
}
