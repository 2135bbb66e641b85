package io.dalberia.blockes.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.blocker.chat2.AppUtils
import app.blocker.chat2.BlockerWindow
import io.dalberia.blockes.R
import app.tasks.ViewIds
import org.robolectric.shadows.ShadowDialog
import io.dalberia.blockes.blockerTab
import io.dalberia.blockes.selfUserPastSetUp
import app.accesscode.dialog.AddWidgetGuideDialog
import io.dalberia.blockes.activities.AlertFlotingActivity
import io.dalberia.blockes.activities.HelpMeFlotingWidgetActivity
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.concurrent.TimeUnit

/** J30: the panic widget opens the time chooser; two confirmations start the panic block. */
@RunWith(RobolectricTestRunner::class)
class PanicWidgetTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each started activity is handed out once, so these calls must follow the order the screens
     * open in.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /**
     * The main looper is idled so work posted while the screen starts has run before the test
     * clicks.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theWidgetsChosenTimeIsConfirmedTwiceAndThenBlocks() {
        // The panic flow runs with automatic time on, overlays allowed and the accessibility
        // service running.
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        ShadowSettings.setCanDrawOverlays(true)
        MyAccessibilityService.instance = Robolectric.buildService(MyAccessibilityService::class.java).create().get()

        // This is the intent the widget's title tap sends, and it starts the time chooser.
        HelpMeAppWidget().onReceive(app, Intent("TitleClickTag").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1))
        val chooser = open(HelpMeFlotingWidgetActivity::class.java, nextStarted())
        chooser.findViewById<View>(R.id.btnPanic15).performClick()
        assertEquals(15, BlockerXAppSharePref.HELP_ME_SELECTED_TIME)

        // Two alerts follow in turn, alertType 1 and then 2, and the block starts after both are
        // confirmed.
        val first = nextStarted()
        assertEquals(1, first.getIntExtra("alertType", 0))
        open(AlertFlotingActivity::class.java, first).findViewById<View>(R.id.btnPositiveButton).performClick()
        val second = nextStarted()
        assertEquals(2, second.getIntExtra("alertType", 0))
        open(AlertFlotingActivity::class.java, second).findViewById<View>(R.id.btnPositiveButton).performClick()

        assertTrue(BlockerXAppSharePref.PANIC_BUTTON_STATUS)
        // This value holds the end of the block: 15 minutes (900000 ms) ahead, less the test's own
        // run time, so it falls between 840000 and 900000 ms.
        val left = BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - System.currentTimeMillis()
        assertTrue(left in TimeUnit.MINUTES.toMillis(14)..TimeUnit.MINUTES.toMillis(15))

        // The widget's title counts down, and any app is blocked while the time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After 2 seconds of looper time the title reads about 00:14:58, so only hours and minutes
        // are checked.
        assertTrue(AppUtils.widgetTitle, AppUtils.widgetTitle.startsWith("00:14:"))
        val service = MyAccessibilityService.instance!!
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.example.video" })
        // blockerWindow is read by reflection, so renaming that field breaks this test.
        val window = service.javaClass.getDeclaredField("blockerWindow").apply { isAccessible = true }.get(service) as BlockerWindow
        assertEquals(app.getString(R.string.panic_button_block_message), window.blockMessage)
    }

    /** The dashboard's link for the panic widget opens the guide to adding it. */
    @Test
    fun theDashboardsLinkOpensTheAddWidgetGuide() {
        selfUserPastSetUp()
        blockerTab().view!!.findViewById<View>(ViewIds.txtAddWidgetHelpMe).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AddWidgetGuideDialog)
    }
}
