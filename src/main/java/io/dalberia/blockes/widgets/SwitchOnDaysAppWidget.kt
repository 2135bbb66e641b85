/*
 * Shows a home-screen widget with one of six title strings and the switch-on day count, and opens
 * the app when the widget is tapped. Each onUpdate pass advances a title index stored in
 * BlockerXAppSharePref, picks that entry from getTitles and attaches a click broadcast with action
 * "TitleClickTag" aimed back at this provider. onReceive catches that broadcast, asks AppUtils to
 * refresh the widgets and launches SplashScreenActivity.
 */
package io.dalberia.blockes.widgets

import app.logging.Logger
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.ArrayList

class SwitchOnDaysAppWidget : AppWidgetProvider() {

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Logger.verbose("onDeleted==>>")
    }

    /**
     * Android calls this when the last instance of the widget is removed, so the remove event is
     * logged once per full removal, not once per instance.
     */
    override fun onDisabled(context: Context) {
        Logger.verbose("onDisabled==>>")
        AppUtils.logEvent("switch_on_days_widget_remove")
    }

    /**
     * Android calls this when the first instance is placed, so adding a second copy logs nothing.
     */
    override fun onEnabled(context: Context) {
        Logger.verbose("onEnabled==>>")
        AppUtils.logEvent("switch_on_days_widget_add")
    }


    /**
     * super.onReceive still routes the system's widget broadcasts, such as updates, to the other
     * callbacks; only "TitleClickTag" taps are handled here.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        val mAction = intent.action
        if ("TitleClickTag" == mAction) {
            AppUtils.logEvent("switch_on_days_widget_click")
            Logger.verbose("SwitchOnDaysAppWidget==>>${AppUtils.getUserData()}")
            // The click intent built in onUpdate always carries the widget id, so a broadcast with
            // this action but no id is ignored.
            if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID) && context != null) {
                Logger.verbose("SwitchOnDaysAppWidget==>>callOnUpdateWidget==>>")
                AppUtils.updateWidget(SwitchOnDaysAppWidget::class.java)
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                // required to start the screen; CLEAR_TASK drops any existing task so the app
                // opens at the splash screen.
                BlockerApplication.context.startActivity(
                    Intent(BlockerApplication.context, SplashScreenActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            Logger.verbose("onUpdate==>>")

            val views = RemoteViews(context.packageName, R.layout.switch_on_days_app_widget)

            // The index wraps. With six titles, a stored 5 resets to 0 and a stored 2 becomes 3.
            // It moves once per widget in this loop, so two widgets updated together show
            // consecutive titles. The title shown is always the one after the previously stored
            // index.
            if (BlockerXAppSharePref.SWITCH_ON_DAYS_DISPLAY_TITLE_INDEX == getTitles().size - 1) {
                BlockerXAppSharePref.SWITCH_ON_DAYS_DISPLAY_TITLE_INDEX = 0
            } else {
                BlockerXAppSharePref.SWITCH_ON_DAYS_DISPLAY_TITLE_INDEX++
            }
            views.setTextViewText(
                R.id.txtSwitchOnMessageWidget,
                getTitles().get(BlockerXAppSharePref.SWITCH_ON_DAYS_DISPLAY_TITLE_INDEX)
            )

            Logger.verbose("==>>" + AppUtils.getSwitchOnDaysCount())
            views.setTextViewText(R.id.txtSwitchOnWidgetDaysCount,AppUtils.getSwitchOnDaysCount())
            // The intent targets this provider, so a tap arrives in onReceive. The widget id extra
            // is what onReceive checks for.
            val clickIntent = Intent(context, SwitchOnDaysAppWidget ::class.java)
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            clickIntent.setAction("TitleClickTag")
            views.setOnClickPendingIntent(
                R.id.mainContaineSwitchOnDayWidget,
                PendingIntent.getBroadcast(context, 0, clickIntent, 0)
            )

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    companion object {
        /**
         * Builds a new list from string resources in a fixed order on every call. onUpdate uses
         * the list's size as the wrap bound for the stored index, so adding or removing a title
         * changes the rotation length.
         */
        fun getTitles(): ArrayList<String> {
            val titles: ArrayList<String> = ArrayList()
            titles.add(BlockerApplication.context.getString(R.string.switch_on_day_widget_title_1_new))
            titles.add(BlockerApplication.context.getString(R.string.switch_on_day_widget_title_2_new))
            titles.add(BlockerApplication.context.getString(R.string.switch_on_day_widget_title_3_new))
            titles.add(BlockerApplication.context.getString(R.string.switch_on_day_widget_title_4_new))
            titles.add(BlockerApplication.context.getString(R.string.switch_on_day_widget_title_5_new))
            titles.add(BlockerApplication.context.getString(R.string.switch_on_day_widget_title_6_new))
            return titles
        }
    }
}
