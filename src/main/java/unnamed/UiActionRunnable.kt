/*
 * Runs deferred UI and accessibility actions as a Runnable, with caseIndex choosing the action and
 * target cast to the type that action expects. One action finishes a payment screen: it hides its
 * progress view, destroys its WebView and restarts at the splash screen. Others clear a busy flag,
 * press global back or home through an accessibility service, click matching nodes in the active
 * window, re-enable or dismiss blocker window controls, open a store listing, redirect to a search
 * page, or hide a TextView.
 */
package unnamed

import app.logging.Logger
import android.accessibilityservice.AccessibilityService
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.spinkit.SpinKitView
import app.tasks.ViewIds
import app.listeners.DelayedRedirectAction
import app.blocker.chat.AdultContentDialogAction
import app.blocker.service.ScrollBackwardOuter
import app.blocker.chat2.AccessCodeClickListener
import app.blocker.chat2.AppBlockClickListener
import app.blocker.chat2.AppUtils
import app.blocker.chat2.BlockerWindow
import app.blocker.chat2.SocialInstallClickListener
/**
 * Each instance carries one fixed action; any index outside 0 to 14 makes run throw
 * NullPointerException.
 */
class UiActionRunnable(val caseIndex: Int, val target: Any) : Runnable {

    override fun run() {
        when (caseIndex) {
            0 -> {
                // The four steps run in order, and each catch logs and returns, so one failure
                // stops every later step; for example, a WebView removal error means no toast and
                // no restart.
                val activity = (target as DelayedRedirectAction).payment.client.activity
                try {
                    val progressBar = activity.findViewById<SpinKitView>(ViewIds.progressBarPayment)
                    progressBar?.setVisibility(View.GONE)
                } catch (e: Exception) {
                    Logger.warn(e)
                    return
                }
                try {
                    val webView = activity.findViewById<WebView>(ViewIds.webViewPayment)
                    // The WebView is detached from its parent before removeAllViews and destroy,
                    // so it is out of the layout when destroyed.
                    if (webView != null) {
                        val parent = webView.getParent() as ViewGroup
                        parent.removeView(webView)
                        webView.removeAllViews()
                        webView.destroy()
                    }
                } catch (e: Exception) {
                    Logger.warn(e)
                    return
                }
                try {
                    Toast.makeText(activity, R.string.premium_active, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Logger.warn(e)
                    return
                }
                try {
                    val intent = Intent(activity, SplashScreenActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK drops the current task's activities, so
                    // the splash screen starts in a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Logger.warn(e)
                    return
                }
            }
            // Cases 1 to 3 all do the same thing: they clear isBusy on the dialog owner.
            1 -> (target as AdultContentDialogAction).owner.isBusy = false
            2 -> (target as AdultContentDialogAction).owner.isBusy = false
            3 -> (target as AdultContentDialogAction).owner.isBusy = false
            // Cases 4 to 6 press the system back action through the accessibility service, and
            // case 7 presses home.
            4 -> (target as GlobalActionTarget).service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            5 -> (target as GlobalActionTarget).service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            6 -> (target as GlobalActionTarget).service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            7 -> (target as GlobalActionTarget).service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
            8 -> {
                val action = target as ScrollBackwardOuter
                // Reaches the scheduled task through a chain of owners; its service supplies the
                // active window, and its callback runs after each click.
                val scheduledTask = action.task.source.owner.delayedAction
                val rootInActiveWindow = scheduledTask.service.rootInActiveWindow
                // With no active window nothing happens, and retryEvent keeps its current value.
                if (rootInActiveWindow != null) {
                    val homeNodes = rootInActiveWindow.findAccessibilityNodeInfosByViewId(
                        "com.ninegag.android.app:id/home"
                    )
                    // No matching node clears MyAccessibilityService.retryEvent; otherwise every
                    // match is clicked.
                    if (homeNodes == null || homeNodes.size <= 0) {
                        MyAccessibilityService.retryEvent = null
                    } else {
                        val iterator = homeNodes.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().performAction(AccessibilityNodeInfo.ACTION_CLICK)
                            // The callback runs once per clicked node, so two matches invoke it
                            // twice.
                            scheduledTask.callback?.invoke()
                        }
                    }
                }
            }
            9 -> {
                val click = target as AccessCodeClickListener
                // goBackButton must be non-null here, because the assertion throws
                // NullPointerException otherwise.
                val goBackButton = click.screen.goBackButton!!
                goBackButton.setEnabled(true)
            }
            10 -> {
                val click = target as AccessCodeClickListener
                // Passes the screen, the listener's context and true to dismiss.
                BlockerWindow.dismiss(click.screen, click.context, true)
            }
            11 -> {
                val click = target as SocialInstallClickListener
                try {
                    // The market scheme is tried first, and the return skips the fallback when it
                    // starts; if no app handles it, ActivityNotFoundException leads to the https
                    // page for the same package id.
                    click.context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=io.dalberia.socialx")
                        ).apply { setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                    )
                    return
                } catch (e: ActivityNotFoundException) {
                    // This second start sits inside the catch with no try of its own, so any
                    // exception it throws goes to the caller of run.
                    click.context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=io.dalberia.socialx")
                        ).apply { setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                    )
                }
            }
            12 -> {
                val click = target as AppBlockClickListener
                // Opens the fixed search page for the blocked package through AppUtils, passing
                // ServiceActionRunnable.backAction2 as the last argument.
                AppUtils.redirectToUrl(
                    click.context,
                    "https://www.google.com",
                    click.packageName,
                    ServiceActionRunnable.backAction2
                )
            }
            // Cases 13 and 14 both hide the target, which must itself be a TextView and not a
            // listener.
            13 -> (target as TextView).visibility = View.GONE
            14 -> (target as TextView).visibility = View.GONE
            else -> throw NullPointerException()
        }
    }
}
