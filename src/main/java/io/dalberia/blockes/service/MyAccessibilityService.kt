package io.dalberia.blockes.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.blocker.chat2.AppUtils
import app.blocker.chat2.BlockActionRunnable
import app.blocker.chat2.BlockWindowOverlay
import app.blocker.chat2.BlockerWindow
import app.blocker.service.ScrollBackwardStart
import app.logging.Logger
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.GlobalActionTarget
import java.util.Locale

/**
 * The blocking engine. It watches the apps and pages on screen and covers what is blocked with
 * the block window: everything while the panic button runs, newly installed and blocked apps, the
 * browsers that can't be watched, and pages whose text or address holds a blocked keyword or site.
 */
class MyAccessibilityService : AccessibilityService() {

    /** Scrolls a feed back, then runs the target's follow-up on the service. */
    class ScrollHandler(val delayedAction: GlobalActionTarget)

    private var blockerWindow: BlockerWindow? = null

    override fun onServiceConnected() {
        super.onServiceConnected()
        // Other screens take a non-null instance to mean the service runs.
        instance = this
        // This forces the next event to set the service info, which depends on the panic state.
        serviceInfoSet = false
        // The lists are rebuilt from preferences on each connect.
        reloadKeywords()
        updateFbKeywordDomains()
        BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP = System.currentTimeMillis()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        event ?: return
        if (!serviceInfoSet) {
            updateServiceInfo()
        }
        val packageName = event.packageName?.toString() ?: return
        // Events from this app, and any event while the block window is attached, are skipped so
        // the window neither blocks itself nor stacks.
        if (packageName == this.packageName || blockerWindow?.windowView?.isAttachedToWindow == true) {
            return
        }
        // While the service is guarded, the device-admin page of the active admin (its deactivate
        // button) lies under a way back; the page that activates it stays free.
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            val adminPage = event.className?.endsWith("DeviceAdminAdd") == true && BlockerXAppSharePref.BIND_ADMIN
            BlockWindowOverlay.updateBlockOverlay(this, adminPage, true, false)
        }
        // The event is copied with obtain, because the system recycles the one it passes in.
        retryEvent = AccessibilityEvent.obtain(event)
        val reason = findBlockReason(packageName, event) ?: return
        // The same content is not blocked twice in a row; going back clears the mark.
        if (reason.first == previousText) {
            return
        }
        previousText = reason.first
        Logger.debug("block: ${reason.first}")
        AppUtils.logEvent("BlockWindowShown")
        // A failed show is logged, not thrown, so the service keeps running; blockerWindow is set
        // either way.
        blockerWindow = BlockerWindow(this, packageName, reason.second).also {
            try {
                it.show()
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        // Behind the window the blocked screen is left: back and home for the panic button, else the search page.
        Handler(Looper.getMainLooper()).postDelayed(BlockActionRunnable(reason.second, this, packageName), 500)
    }

    /** What makes this screen blocked, as (what was found, the message to show), or null. */
    private fun findBlockReason(packageName: String, event: AccessibilityEvent): Pair<String, String>? {
        // The checks run in order and the first hit wins. Panic blocks only until its stored time,
        // even with the status still on, and never the launcher or the system UI, so home stays
        // reachable.
        if (BlockerXAppSharePref.PANIC_BUTTON_STATUS && System.currentTimeMillis() < BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME
            && !isLauncher(packageName)) {
            return Pair(packageName, getString(R.string.panic_button_block_message))
        }
        if (BLOCK_LIST_NEW_INSTALL_APP.contains(packageName)) {
            return Pair(packageName, getString(R.string.new_installed_app_block_message))
        }
        val row = AppUtils.blockerDao().getByPackageName(packageName)
        // Only rows whose webOrApp starts with 3_ or 7_ block the app itself; 7_ shows the new-app
        // message.
        if (row != null && (row.webOrApp?.startsWith("3_") == true || row.webOrApp?.startsWith("7_") == true)) {
            val message = if (row.webOrApp!!.startsWith("7_")) R.string.new_installed_app_block_message else R.string.Blocked
            return Pair(packageName, getString(message))
        }
        if (BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON && AppUtils.browserApps?.contains(packageName) == true) {
            return Pair(packageName, getString(R.string.plz_set_supported_browser_as_default))
        }
        // Text is looked at only while BLOCK_ADULT is on.
        if (!BlockerXAppSharePref.BLOCK_ADULT) {
            return null
        }
        // The text is lowercased with the same locale as the keyword lists, so matching ignores
        // case.
        val text = screenText(event).toLowerCase(Locale.getDefault())
        if (text.isEmpty()) {
            return null
        }
        // Keywords come first, then domains, then the names of rows without a package. The
        // database is queried only when neither list matches.
        val word = keywords.firstOrNull { text.contains(it) } ?: domains.firstOrNull { text.contains(it) }
            ?: AppUtils.blockerDao().getBlockersWithNumericWebOrApp()
                .filter { it.packageName.isNullOrEmpty() }
                .mapNotNull { it.blockName?.toLowerCase(Locale.getDefault())?.trim() }
                .firstOrNull { it.isNotEmpty() && text.contains(it) }
        return word?.let { Pair(it, getString(R.string.Blocked)) }
    }

    /** The event's text and, for the watched browsers, what the window shows. */
    private fun screenText(event: AccessibilityEvent): String {
        val builder = StringBuilder()
        event.text.forEach { builder.append(it).append(' ') }
        // The window tree is walked only for packages in list 2; for the rest the event text alone
        // counts.
        if (AppUtils.isPackageInList(event.packageName.toString(), 2)) {
            rootInActiveWindow?.let { collectText(it, builder, 0) }
        }
        return builder.toString()
    }

    private fun collectText(node: AccessibilityNodeInfo, builder: StringBuilder, depth: Int) {
        node.text?.let { builder.append(it).append(' ') }
        // The walk stops 12 levels down, so text deeper than that is not seen.
        if (depth < 12) {
            for (i in 0 until node.childCount) {
                node.getChild(i)?.let { collectText(it, builder, depth + 1) }
            }
        }
    }

    private fun isLauncher(packageName: String): Boolean {
        val home = packageManager.resolveActivity(
            android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME), 0
        )
        // The system UI counts as a launcher too, so panic never covers it.
        return home?.activityInfo?.packageName == packageName || packageName == "com.android.systemui"
    }

    /** While the panic button runs every app is watched; otherwise only what the events name. */
    private fun updateServiceInfo() {
        val info = serviceInfo ?: AccessibilityServiceInfo()
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED or AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED or
            AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
        // notificationTimeout is the least time in ms between events of one type: 50 during panic,
        // 300 otherwise.
        info.notificationTimeout = if (BlockerXAppSharePref.PANIC_BUTTON_STATUS) 50 else 300
        // Flags already set are kept, and the two are added to them.
        info.flags = info.flags or AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS or AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS
        serviceInfo = info
        serviceInfoSet = true
    }

    /** Scrolls the feed back to its start, then taps its home tab. */
    fun scrollNineGag(node: AccessibilityNodeInfo?) {
        // The node given is used, else the first scrollable node of the window, found depth-first;
        // with neither, nothing happens.
        val scrollable = node ?: rootInActiveWindow?.let { findScrollable(it) } ?: return
        // The follow-up clears retryEvent, so the last event is not tried again.
        Handler(Looper.getMainLooper()).post(ScrollBackwardStart(ScrollHandler(GlobalActionTarget(this) { retryEvent = null }), scrollable))
    }

    private fun findScrollable(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        if (node.isScrollable) return node
        for (i in 0 until node.childCount) {
            node.getChild(i)?.let { child -> findScrollable(child)?.let { return it } }
        }
        return null
    }

    override fun onInterrupt() {
    }

    override fun onDestroy() {
        // instance is cleared only if it is still this service, so a newer service's reference
        // isn't wiped.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object {
        @JvmField
        var instance: MyAccessibilityService? = null

        /** Cleared when the panic state changes, so the next event sets the service up again. */
        @JvmField
        var serviceInfoSet = false

        /** The last event looked at, for a block that is tried again. */
        @JvmField
        var retryEvent: AccessibilityEvent? = null

        /** Apps installed since the switch for new apps went on, blocked until allowed. */
        @JvmField
        val BLOCK_LIST_NEW_INSTALL_APP: MutableSet<String> = HashSet()

        /**
         * These are shared by all instances and start empty until the service connects.
         */
        private var previousText = ""
        private var keywords: List<String> = emptyList()
        private var domains: List<String> = emptyList()

        @JvmStatic
        fun setPreviousText(text: String) {
            previousText = text
        }

        @JvmStatic
        fun reloadKeywords() {
            keywords = split(BlockerXAppSharePref.BLOCK_FB_KEYWORD)
        }

        @JvmStatic
        fun updateFbKeywordDomains() {
            domains = split(BlockerXAppSharePref.BLOCK_FB_KEYWORD_DOMAINS)
        }

        /** The panic button went on or off: what was blocked is looked at afresh. */
        @JvmStatic
        fun onServiceFlagChanged(enabled: Boolean) {
            // Clearing previousText lets the same content be blocked again under the new panic
            // state.
            previousText = ""
            serviceInfoSet = false
            Logger.debug("panic button on: $enabled")
        }

        /**
         * Entries of one character or fewer are dropped, so "a, bb ,C" gives ["bb"] and "" gives
         * an empty list.
         */
        private fun split(list: String): List<String> =
            list.split(",").map { it.trim().toLowerCase(Locale.getDefault()) }.filter { it.length > 1 }
    }
}
