/*
 * Runs a periodic maintenance pass under WorkManager. It clears email limits and expires the
 * verification lockout. It sends daily reminders gated by a stored date, starts service checks and
 * syncs the accessibility timestamp with the user's database node. It also refreshes the switch-on
 * widget and restarts the VPN. The steps run in a fixed order inside separate try blocks, so a
 * failure in one is logged and later steps still run. All shared state lives in
 * BlockerXAppSharePref fields.
 */
package io.dalberia.blockes.worker

import com.amplitude.api.Identify
import com.amplitude.api.Amplitude
import app.logging.Logger
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.blocker.chat2.AccessibilityNotWorkListener
import app.blocker.chat2.AppUtils
import app.billing.ui.PremiumViewModel
import com.crashlytics.android.Crashlytics
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.LocalDate
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyIntentService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.widgets.SwitchOnDaysAppWidget
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class ServiveCheckerWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    /**
     * This singleton Runnable is posted with a delay after the VPN is stopped. It uses the
     * application context because it runs after doWork has already returned.
     */
    object ServiceStarter : Runnable {
      override fun run() {
        AppUtils.startVpn(BlockerApplication.context)
      }
    }

    override fun doWork(): ListenableWorker.Result {
        // This is the same limiter reset as EmailWorker. It also clears the factory-reset email
        // flag so that email can be sent again.
        BlockerXAppSharePref.EMAIL_LIMITER = 0
        BlockerXAppSharePref.EMAIL_LIMITER_WORKER = true
        BlockerXAppSharePref.FACTORY_RESET_EMAIL_SENT_STATUS = false

        try {
            // Wrapped on its own so a failed keyword fetch does not stop the rest of the pass.
            PremiumViewModel().fetchKeywordVersion()
        }catch (e : Exception){
            e.printStackTrace()
        }

        // After three or more verification attempts, the count is held until 48 whole hours have
        // passed since ACP_SET_EMAIL_VERIFICATION_TIME. A time 50 hours old gives standardHours
        // 50, so the count and time reset to 0. A time 47 hours old leaves them unchanged.
        if (BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_COUNT >= 3){
            val duration = Interval(BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_TIME, DateTime().millis).toDuration().standardHours
            if (duration >= 48){
                BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_COUNT = 0
                BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_TIME = 0L
            }
        }

        AppUtils.runPeriodicCheck()

        try {
            Logger.verbose("checkPremiumUserSwitchOffForWorker:checkPremiumUserSwitchOffForWorker **==>> " + BlockerXAppSharePref.TODAY_DATE_FOR_WORKMANAGER)
            // Daily gate: the stored string is compared case-insensitively with today's date in
            // dd/MM/yyyy form. The date is written only when a notification or email actually goes
            // out, so on days when neither fires these checks repeat on every run.
            if (!BlockerXAppSharePref.TODAY_DATE_FOR_WORKMANAGER.equals(LocalDate.now().toString("dd/MM/yyyy"), true)) {
                // Notifies when a subscription is active but VPN, device admin and new-app
                // blocking are all off, outside child mode.
                if (BlockerXAppSharePref.SUB_STATUS && !BlockerXAppSharePref.IS_VPN_SWITCH_ON
                    && !BlockerXAppSharePref.BIND_ADMIN
                    && !BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON
                    && !BlockerXAppSharePref.IS_APP_FOR_CHILD
                ) {
                    AppUtils.showNotification(
                        context.getString(R.string.notification_sub_plan_active_sw_off_title),
                        context.getString(R.string.notification_sub_plan_active_sw_off_message),
                        AppUtils.getNotificationIntent(), "2"
                    )
                    BlockerXAppSharePref.TODAY_DATE_FOR_WORKMANAGER = LocalDate.now().toString("dd/MM/yyyy")
                }

                // In self mode, an accessibility timestamp more than 24 hours old triggers an
                // email. standardHours truncates, so 24h59m counts as 24 and does not qualify. A
                // stored 0 means unset and is skipped.
                if (BlockerXAppSharePref.IS_APP_FOR_SELF) {

                    if (BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP != 0L) {
                        val duration = Interval(BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP, DateTime().millis).toDuration().standardHours
                        if (duration > 24) {

                            if (AppUtils.getCurrentUser() != null) {
                                val lockcode =
                                    AppUtils.getCurrentUser()?.displayName
                                val email =
                                    AppUtils.getCurrentUser()!!.email
                                val emailsecret =
                                    AppUtils.decrypt(BlockerXAppSharePref.FRIENDEMAIL_SECRET)
                                // The email is sent only when the user has both a display name and
                                // an email. The decrypted friend secret goes as the first
                                // argument, with type "5".
                                if (lockcode != null && email != null) {
                                    AppUtils
                                        .sendEmail(
                                            emailsecret, email,
                                            lockcode, "5"
                                        )
                                    BlockerXAppSharePref.TODAY_DATE_FOR_WORKMANAGER = LocalDate.now().toString("dd/MM/yyyy")
                                }
                            }
                        }

                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

       AppUtils.checkServiceStatus()
        try {
            // Child mode skips this step. Every other mode enqueues MyIntentService with operation
            // identifier 2.
            if (!BlockerXAppSharePref.IS_APP_FOR_CHILD) {
              Logger.verbose("MyIntentService==>>")
              val intentService = Intent(
                BlockerApplication.context,
                MyIntentService::class.java
              )
              intentService.putExtra(
                "service_opration_idetifier",
                2
              )
              MyIntentService.enqueueWork(BlockerApplication.context, intentService)

            }
        } catch (e: Exception) {
          Logger.error(e)
        }

        try {
            // Parent mode reads the user's "timeStamp" node once and passes the result to
            // AccessibilityNotWorkListener. Non-parent modes write that same node further below.
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT && AppUtils.getCurrentUser() != null) {
                AppUtils.getUserReference().child("timeStamp").addListenerForSingleValueEvent(AccessibilityNotWorkListener(context))
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        Logger.verbose("SwitchOnDaysAppWidget==>>callOnUpdateWidget==>>")
        // Refreshes the switch-on widgets on every run, which also advances their rotating title.
        AppUtils.updateWidget(SwitchOnDaysAppWidget::class.java)
        var result: ListenableWorker.Result
        try {
            // Skipped in parent mode even when the VPN flag is set.
            if (BlockerXAppSharePref.IS_VPN_SWITCH_ON && !BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                try {
                    AppUtils.stopVpn(BlockerApplication.context)
                    // The VPN is restarted rather than left running: stopped now and started again
                    // 1.5 s later through ServiceStarter on the main thread's Handler.
                    Handler(Looper.getMainLooper()).postDelayed(ServiceStarter, 1500)
                }catch (e : Exception){
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
            }

            // The timestamp is sent before it may be initialised below, so the value 0 can reach
            // Amplitude.
            val timeStampEventProperties = Identify()
            timeStampEventProperties.append("worker_after_3hrs_service_timeStamp",BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP)
            Amplitude.getInstance().identify(timeStampEventProperties)

            if (!BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                if (AppUtils.getCurrentUser() != null) {
                    AppUtils.getUserReference().child("timeStamp")
                        .setValue(BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP)

                }
            }
            // A zero timestamp is set to now. That makes the difference below close to 0, so the
            // 12-hour check cannot fire on the same run.
            if (BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP == 0L) {
                BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP = System.currentTimeMillis()

            }

            val difference = System.currentTimeMillis() - BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP
            val minutes = TimeUnit.MILLISECONDS.toMinutes(difference)
            // 720 minutes is 12 hours. A stamp 13 hours old gives 780 minutes, and the Amplitude
            // property is then set unless TIME_SERVICE_CHECKER already holds today's date.
            if (minutes > 720) {
                if (BlockerXAppSharePref.TIME_SERVICE_CHECKER != SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(System.currentTimeMillis())){
                    val identify12hr = Identify()
                    identify12hr.append("worker_after_12hrs_notification_sent",
                        AppUtils.getCurrentDateTime())
                    Amplitude.getInstance().identify(identify12hr)

                }
            }

            // Exceptions in the earlier inner try blocks are swallowed. Only one escaping this
            // block makes the worker report failure.
            result = ListenableWorker.Result.success()
        } catch (e: Exception) {
          Crashlytics.logException(e)
            result = ListenableWorker.Result.failure()
        }
        return result
    }
}
