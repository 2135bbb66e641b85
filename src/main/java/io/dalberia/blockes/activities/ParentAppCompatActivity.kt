/*
 * Provides a base activity whose onCreate runs the app's startup routine. It checks connectivity,
 * sets flags and the "UserType" analytics property from the child or parent mode, and sends a
 * crash flag to the settings screen or otherwise clears notifications. It also schedules
 * background work and starts several background loads. A single NetworkChangeReceiver is created
 * in onCreate, registered for connectivity changes in onStart and unregistered in onStop, so it is
 * listened to only while the activity is started.
 */
package io.dalberia.blockes.activities

import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessaging

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.MyDeviceAdminReceiver
import io.dalberia.blockes.worker.ServiveCheckerWorker

import java.util.concurrent.TimeUnit

import app.device.info.DeviceInfoLoader

import unnamed.DeviceInfoHandler

import app.blocker.chat2.AppUtils
import app.blocker.chat2.LoadBrowserAppsTask
import app.blocker.chat2.NetworkChangeReceiver
import app.listeners.UpdateChecker

open class ParentAppCompatActivity : AppCompatActivity() {
    /**
     * Created once in onCreate so that onStart always has a receiver to register.
     */
    var connectivityReceiver: NetworkChangeReceiver? = null
    @JvmField
    var activityContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityContext = this
        // The alert is shown right away, before any receiver is registered.
        if (!NetworkChangeReceiver.isNetworkConnected()) {
            NetworkChangeReceiver.showNoInternetAlert()
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = NetworkChangeReceiver()
        }
        // Sync is switched on for child or parent mode; in self mode the flag is left as it was.
        if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            BlockerXAppSharePref.IS_SYNC_DATA_ON = true
        }
  // Zero is taken as "not yet initialised", so the random number is generated only once.
  if (BlockerXAppSharePref.RENDOM_NUMBER_FOR_PRICE_DISPLAY == 0) {
            AppUtils.initRandomNumberForPriceDisplay()
        }

        // Child is checked first, so if both flags are set the property is "Child".
        if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
            AppUtils.setUserProperty("UserType", "Child")
        }else if(BlockerXAppSharePref.IS_APP_FOR_PARENT){
            AppUtils.setUserProperty("UserType", "Parent")
        }else{
            AppUtils.setUserProperty("UserType", "Self")
        }

        // When the crash flag is set the settings screen opens and existing notifications stay;
        // otherwise all of them are cancelled.
        if (BlockerXAppSharePref.IS_APP_CRASH) {
            val i = Intent(this, GoToSettingActivity::class.java)
            startActivity(i)
        } else {
            val manager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()
        }

        FirebaseMessaging.getInstance().subscribeToTopic("general")

        AppUtils.runStartupChecks(context = this)

        // Asks WorkManager to run the service-check worker about every 180 minutes.
        val fetchDataWork =
            PeriodicWorkRequestBuilder<ServiveCheckerWorker>(180, TimeUnit.MINUTES)
                .build()

        // The unique name with KEEP means later onCreate calls leave an already queued schedule in
        // place instead of replacing it.
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                "service checker",
                ExistingPeriodicWorkPolicy.KEEP,
                fetchDataWork
            )

        // Loads the browser app list in the background only when it is null or empty.
        if (AppUtils.installedAppForBrowserList.isNullOrEmpty()) {
            LoadBrowserAppsTask(applicationContext).execute()
        }

        // requests with the device codename and model, each with its own callback
        val context = BlockerApplication.appContext()
        val applicationRequest = DeviceInfoLoader(context.applicationContext, null)
        applicationRequest.device = Build.DEVICE
        applicationRequest.model = Build.MODEL
        applicationRequest.load(DeviceInfoHandler.LOG_DEVICE_INFO)
        val activityRequest = DeviceInfoLoader(applicationContext, null)
        activityRequest.device = Build.DEVICE
        activityRequest.model = Build.MODEL
        activityRequest.load(DeviceInfoHandler.SAVE_MANUFACTURER)
        // The no-argument Handler posts to this thread's looper, so UpdateChecker runs as a
        // Runnable one second after onCreate.
        Handler().postDelayed(UpdateChecker(this), 1000)

        val devicePolicyManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager?
        val myDeviceAdmin: ComponentName = ComponentName(this, MyDeviceAdminReceiver::class.java)
        devicePolicyManager?.isAdminActive(myDeviceAdmin)
    }


    companion object {

        @JvmStatic
        fun openUrl(activity: ParentAppCompatActivity, url: String?) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(i)
        }
    }

    override fun onStart() {
        super.onStart()
        // A failed registration is printed and reported to Crashlytics instead of ending the
        // activity.
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(connectivityReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // unregisterReceiver throws if the receiver was never registered, for example after
            // registration failed in onStart, and the catch below logs that case.
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }
}
