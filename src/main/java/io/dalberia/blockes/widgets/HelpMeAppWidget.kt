/*
 * Runs a home-screen panic button widget. It draws each widget instance with a title and a click
 * action. On a click, it uses a stored end timestamp, the automatic date-and-time setting, the
 * first-run status and the permissions to decide whether to open setup, open the panic
 * confirmation screen, or start or resume a countdown. That countdown is one PanicTimer kept in
 * the companion object with timerActive, so all instances and every caller of restartTimer or
 * restartPanicTimer share it. State changes are shown by broadcasting ACTION_APPWIDGET_UPDATE back
 * to this provider, which redraws every instance through onUpdate.
 */
package io.dalberia.blockes.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.provider.Settings
import android.widget.RemoteViews
import android.widget.Toast

import org.joda.time.DateTime

import timber.log.Timber

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.HelpMeFlotingWidgetActivity
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref

import app.blocker.chat2.AppUtils
import app.blocker.core.timer.PanicTimer
class HelpMeAppWidget : AppWidgetProvider() {
    companion object {
        /**
         * This file only ever sets this to false; onReceive reads it to choose between finishing
         * the current countdown and rebuilding one.
         */
        var timerActive = false
        /**
         * Kept in the companion so it outlives a single broadcast, but only for the life of the
         * process; after a restart it is null until a restart path rebuilds it.
         */
        var timer: CountDownTimer? = null

        /** The running panic countdown, as the panic confirmation starts it. */
        @JvmField
        var panicTimer: CountDownTimer? = null

        /** A new countdown to the panic end time, kept as panicTimer; the caller starts it. */
        fun restartPanicTimer() {
            restartTimer()
            panicTimer = timer
        }

        /**
         * The broadcast carries every placed widget ID of this provider, so super.onReceive routes
         * it to onUpdate, which redraws each instance with the current AppUtils.widgetTitle. With
         * no instances placed, the ID array is empty and nothing is redrawn.
         */
        fun sendUpdateBroadcast() {
            val componentName = ComponentName(BlockerApplication.context(), HelpMeAppWidget::class.java)
            val widgetIds = AppWidgetManager.getInstance(BlockerApplication.context()).getAppWidgetIds(componentName)
            val updateWidget=Intent(BlockerApplication.context(), HelpMeAppWidget::class.java)
            updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            BlockerApplication.context().sendBroadcast(updateWidget)
        }

        // Replaces the running timer with a new one for the remaining time; does not start it
        fun restartTimer() {
            // The old timer is cancelled before it is replaced, so it can't keep ticking alongside
            // the new one; timerActive is cleared only when a timer existed.
            timer?.let {
                it.cancel()
                timer = null
                timerActive = false
            }
            // The duration is the stored end timestamp minus now, with a 1000 ms tick; an end time
            // 90000 ms ahead gives a 90-second countdown with one tick per second.
            timer = PanicTimer((BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - DateTime().millis), 1000)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Timber.d("onUpdate==>>")
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.help_me_app_widget)
            // An empty title leaves the layout's own text in place.
            if(AppUtils.widgetTitle.isNotEmpty()){
               views.setTextViewText(R.id.txtTitleHelpMeWidget, AppUtils.widgetTitle)
            }
            val intent = Intent(context, HelpMeAppWidget::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // onReceive matches this exact action string, so the two must stay equal for clicks to
            // be handled.
            intent.action = "TitleClickTag"
            // Every instance uses request code 0; onReceive only checks that the widget ID extra
            // is present, not which ID it holds.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                0
            )
            // The whole container, not just the title text, is the click target.
            views.setOnClickPendingIntent(R.id.llHelpMEWidgetCotainer,pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Runs when any instances are removed, even if others stay, and still stops the one shared
     * countdown for all of them.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Timber.d("onDeleted==>>")
        timer?.cancel()
        timer = null
        timerActive = false
    }

    /**
     * Runs when the last instance is removed; it clears the timer the same way and records the
     * removal.
     */
    override fun onDisabled(context: Context) {
        Timber.d("onDisabled==>>")
        timer?.cancel()
        timer = null
        timerActive = false
        AppUtils.logEvent("help_me_widget_remove")
    }

    override fun onEnabled(context: Context) {
        Timber.d("onEnabled==>>")
        // A newly placed widget starts from the plain panic button title before the checks below
        // run.
        AppUtils.updateWidgetTitle(BlockerApplication.context().getString(R.string.panic_button))
        // A missing AUTO_TIME value reads as 0 and counts as off; that branch only prompts and
        // redraws, and resumes no countdown.
        if(Settings.Global.getInt(BlockerApplication.context().contentResolver, Settings.Global.AUTO_TIME, 0) == 0){
            Toast.makeText(BlockerApplication.context(), R.string.plz_turn_on_automatic_date_time_messgae, Toast.LENGTH_SHORT).show()
            AppUtils.updateWidgetTitle(BlockerApplication.context().getString(R.string.panic_button))
            val componentName = ComponentName(BlockerApplication.context(), HelpMeAppWidget::class.java)
            val widgetIds = AppWidgetManager.getInstance(BlockerApplication.context()).getAppWidgetIds(componentName)
            val updateWidget=Intent(BlockerApplication.context(), HelpMeAppWidget::class.java)
            updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            BlockerApplication.context().sendBroadcast(updateWidget)
        }else if (DateTime().isAfter(BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME)) {
            // The panic button time is already over
            BlockerXAppSharePref.PANIC_BUTTON_STATUS = false
            // Besides the stored status, the accessibility service is told the flag is off and
            // serviceInfoSet is cleared.
            MyAccessibilityService.onServiceFlagChanged(false)
            MyAccessibilityService.serviceInfoSet = false
        } else {
            // The end time is still ahead, so the panic is marked active and the countdown is
            // rebuilt for the remaining time; placing the widget mid-panic therefore resumes it.
            BlockerXAppSharePref.PANIC_BUTTON_STATUS = true
            if (timer != null) {
                timer?.cancel()
                timer = null
                timerActive = false
            }
            timer = PanicTimer((BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - DateTime().millis), 1000)
            timer?.start()
        }
        // Logged on every path, including the auto-time prompt.
        AppUtils.logEvent("help_me_widget_add")
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // The superclass first dispatches the standard widget actions, including the update
        // broadcasts sent from this file, to onUpdate, onDeleted, onEnabled and onDisabled; the
        // custom click action falls through to the check below.
        super.onReceive(context, intent)
        if ("TitleClickTag" == intent.action) {
            Timber.d("widgetHelpMeTitle==>>${AppUtils.widgetTitle}")
            Timber.d("widgetHelpMeTitle==>>${(AppUtils.widgetTitle==BlockerApplication.context().getString(R.string.panic_button))}")
            AppUtils.logEvent("help_me_widget_click")
            // Without the widget ID extra or a context, the click is logged but otherwise ignored.
            if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID) && context!=null) {
                // Read once per click, with the same rule as onEnabled: a missing value counts as
                // off.
                val isAutoDateAndTimeEnable=Settings.Global.getInt(BlockerApplication.context().contentResolver, Settings.Global.AUTO_TIME, 0) != 0
                // Being past the stored end time means no panic is running, so the click tries to
                // start one; otherwise the last branch reports on the running panic and resumes
                // it.
                if (DateTime().isAfter(BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME)) {
                    // Setup isn't done yet: the widget is reset and the user is sent to the splash
                    // screen instead of starting anything.
                    if(!BlockerXAppSharePref.ONE_TIME_STATUS){
                        Toast.makeText(BlockerApplication.context(), R.string.please_setup_app_first_widget, Toast.LENGTH_SHORT).show()
                        AppUtils.updateWidgetTitle(BlockerApplication.context().getString(R.string.panic_button))
                        val componentName = ComponentName(BlockerApplication.context(), HelpMeAppWidget::class.java)
                        val widgetIds = AppWidgetManager.getInstance(BlockerApplication.context()).getAppWidgetIds(componentName)
                        val updateWidget=Intent(BlockerApplication.context(), HelpMeAppWidget::class.java)
                        updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                        BlockerApplication.context().sendBroadcast(updateWidget)
                        val splashIntent = Intent(BlockerApplication.context(), SplashScreenActivity::class.java)
                        // NEW_TASK is required because the activity is started from a broadcast
                        // receiver rather than from an activity; CLEAR_TASK drops whatever that
                        // task already held.
                        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        BlockerApplication.context().startActivity(splashIntent)
                    }else if(AppUtils.checkSelfPermissionAllPermission()){
                        if(isAutoDateAndTimeEnable){
                            // An active countdown is ended through onFinish rather than cancel, so
                            // its finish handling runs before the confirmation screen opens.
                            if (timerActive) {
                                timer?.onFinish()
                            }
                            val widgetIntent = Intent(BlockerApplication.context(), HelpMeFlotingWidgetActivity::class.java)
                            widgetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // This path opens the confirmation screen but starts no timer itself.
                            BlockerApplication.context().startActivity(widgetIntent)
                        }else {
                            // Without automatic time, the panic starts at once with a fixed
                            // one-minute end. A click at time T stores T+60000 ms, and the timer
                            // below counts down about 60000 ms, less the few milliseconds between
                            // the two clock reads.
                            BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME = DateTime().plusMinutes(1).millis
                            BlockerXAppSharePref.PANIC_BUTTON_STATUS = true
                            if (timer != null) {
                                timer?.cancel()
                                timer = null
                                timerActive = false
                            }
                            timer = PanicTimer((BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - DateTime().millis), 1000)
                            timer?.start()

                            val componentName = ComponentName(BlockerApplication.context(), HelpMeAppWidget::class.java)
                            val widgetIds = AppWidgetManager.getInstance(BlockerApplication.context()).getAppWidgetIds(componentName)
                            val updateWidget=Intent(BlockerApplication.context(), HelpMeAppWidget::class.java)
                            updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                            updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                            BlockerApplication.context().sendBroadcast(updateWidget)
                            val toastMessage= "${BlockerApplication.context().getString(R.string.plz_turn_on_automatic_date_time_messgae)}\n\n${BlockerApplication.context().getString(R.string.timer_widget_running)}"
                            Toast.makeText(BlockerApplication.context(), toastMessage, Toast.LENGTH_LONG).show()
                        }
                    }else{
                        // Permissions are missing: the title is reset, the widgets are redrawn,
                        // the user is told to grant them, and the splash screen is reopened.
                        AppUtils.updateWidgetTitle(BlockerApplication.context().getString(R.string.panic_button))
                        val componentName = ComponentName(BlockerApplication.context(), HelpMeAppWidget::class.java)
                        val widgetIds = AppWidgetManager.getInstance(BlockerApplication.context()).getAppWidgetIds(componentName)
                        val updateWidget=Intent(BlockerApplication.context(), HelpMeAppWidget::class.java)
                        updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                        BlockerApplication.context().sendBroadcast(updateWidget)
                        Toast.makeText(BlockerApplication.context(), R.string.gotosetting_description, Toast.LENGTH_SHORT).show()
                        val splashIntent = Intent(BlockerApplication.context(), SplashScreenActivity::class.java)
                        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        BlockerApplication.context().startActivity(splashIntent)
                    }
                } else {
                    // A panic is already running: redraw, then tell the user, adding the automatic
                    // date-and-time prompt when that setting is off.
                    val componentName = ComponentName(BlockerApplication.context(), HelpMeAppWidget::class.java)
                    val widgetIds = AppWidgetManager.getInstance(BlockerApplication.context()).getAppWidgetIds(componentName)
                    val updateWidget=Intent(BlockerApplication.context(), HelpMeAppWidget::class.java)
                    updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    BlockerApplication.context().sendBroadcast(updateWidget)
                    if(!isAutoDateAndTimeEnable){
                        val toastMessage= "${BlockerApplication.context().getString(R.string.plz_turn_on_automatic_date_time_messgae)}\n\n${BlockerApplication.context().getString(R.string.timer_widget_running)}"
                        Toast.makeText(BlockerApplication.context(), toastMessage, Toast.LENGTH_LONG).show()
                    }else {
                        Toast.makeText(BlockerApplication.context(), R.string.timer_widget_running, Toast.LENGTH_SHORT).show()
                    }
                    // A timer is rebuilt only when timerActive is false, for example after a
                    // process restart has reset the companion fields. Its length comes from the
                    // stored end time, so a click 45000 ms before the end starts a 45-second
                    // countdown.
                    if(!timerActive){
                        BlockerXAppSharePref.PANIC_BUTTON_STATUS = true
                        if (timer != null) {
                            timer?.cancel()
                            timer = null
                            timerActive = false
                        }
                        timer = PanicTimer((BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - DateTime().millis), 1000)
                        timer?.start()
                    }
                }
            }
        }
    }
}
