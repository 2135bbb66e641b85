package io.dalberia.blockes.widgets

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import io.dalberia.blockes.R
import app.tasks.ViewIds
import org.robolectric.shadows.ShadowDialog
import io.dalberia.blockes.blockerTab
import io.dalberia.blockes.selfUserPastSetUp
import app.accesscode.dialog.AddWidgetGuideDialog
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** J31: the switch-on-days widget shows the whole days since the blocker was switched on. */
@RunWith(RobolectricTestRunner::class)
class SwitchOnDaysWidgetTest {

    @Test
    fun theWidgetCountsTheDaysSinceTheBlockerWasSwitchedOn() {
        // The blocker was switched on 3 days and 5 hours (77 hours) ago, and only whole days
        // count, which gives 3.
        BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3 * 24 + 5)
        val manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        // createWidget runs the provider's update, so the view already holds the count.
        val id = manager.createWidget(SwitchOnDaysAppWidget::class.java, R.layout.switch_on_days_app_widget)
        assertEquals("3", manager.getViewFor(id).findViewById<TextView>(R.id.txtSwitchOnWidgetDaysCount).text.toString())
    }

    /** The dashboard's link for the switch-on-days widget opens the guide to adding it. */
    @Test
    fun theDashboardsLinkOpensTheAddWidgetGuide() {
        selfUserPastSetUp()
        blockerTab().view!!.findViewById<View>(ViewIds.txtAddWidgetSwitchTime).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AddWidgetGuideDialog)
    }
}
