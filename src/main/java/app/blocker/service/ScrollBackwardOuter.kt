/*
 * Third step: scrolls the node backward once more and, 200 ms later, posts UiActionRunnable with 8
 * and this step.
 */
package app.blocker.service

import android.os.Handler
import android.view.accessibility.AccessibilityNodeInfo
import unnamed.UiActionRunnable

class ScrollBackwardOuter(val task: ScrollBackwardTask) : Runnable {

    override fun run() {
        task.source.node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)
        Handler().postDelayed(UiActionRunnable(8, this), 200L)
    }
}
