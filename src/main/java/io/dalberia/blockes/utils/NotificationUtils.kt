/*
 * Builds and posts the app's notifications and handles taps on their action buttons.
 * showNotification, showNotificationWithIntent and notifyUserGroup each wrap a PendingIntent in a
 * NotificationCompat builder, create a channel on Android O and later, and post under a fixed or
 * caller-given ID. By default that PendingIntent opens SplashScreenActivity, unless the caller
 * passes one in. notifyUserWith2Action adds two buttons: the first opens
 * NotificationActionReciverActivity and the second starts NotificationActionService, and both
 * carry "actionType" and "dataBundle" extras. The service reads those extras back, then reopens
 * the splash screen or rewrites the BlockerX entry named in the bundle, and clears notifications.
 */
package io.dalberia.blockes.utils

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.room.Room
import app.logging.Logger
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.NotificationActionReciverActivity
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import app.blocker.chat2.AppUtils

object NotificationUtils {

    /**
     * Channel ID used by showNotificationWithIntent, notifyUserGroup and notifyUserWith2Action,
     * while showNotification posts on its own channel. Each of these functions creates the channel
     * before posting, so none of them depends on another having run first.
     */
    private const val CHANNEL_ID = "io.dalberia.blockes"

    /**
     * IntentService that runs onHandleIntent on a worker thread, one intent at a time. It is
     * started only through the second-button PendingIntent built in notifyUserWith2Action, which
     * sets action "button2" and the two extras read here.
     */
    class NotificationActionService : IntentService(NotificationActionService::class.java.simpleName) {
        override fun onHandleIntent(intent: Intent?) {
            val action = intent?.action
            Logger.debug("onHandleIntent:action **==>> $action")

            // getIntExtra returns the default 0 when the extra is missing, so this log cannot tell
            // "no extra" apart from an explicit 0.
            Logger.debug("onCreate: **==>> ${intent?.getIntExtra("actionType", 0)}")
            if (intent == null) {
                throw NullPointerException()
            }

            // With no action type there is nothing to dispatch. Returning here also skips the
            // "button2" logging at the end.
            if (!intent.hasExtra("actionType")) {

                return
            }
            // Dispatches on the button1ActionType or button2ActionType value the caller gave
            // notifyUserWith2Action. Any value other than 1, 2 or 3 does nothing except the
            // logging below.
            when (intent.getIntExtra("actionType", 0)) {

                // Types 1 and 2 both restart the splash screen in a fresh task and remove every
                // notification this app has posted, including ones from other functions in this
                // object.
                1 -> {
                    val i = Intent(this, SplashScreenActivity::class.java)
                    // NEW_TASK is required to start an activity from a service context. CLEAR_TASK
                    // drops any activities already in that task, so the splash screen becomes its
                    // only screen.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                }
                2 -> {
                    val i = Intent(this, SplashScreenActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                }
                3 -> {
                    // Without a bundle there is no package to act on, so the service stops and
                    // leaves the notification showing.
                    val dataBundle = intent.getBundleExtra("dataBundle")
                    if (dataBundle === null) {
                        return
                    }
                    // A missing "packageName" becomes an empty string, so the emptiness check
                    // below stops both the null case and the empty case.
                    val packageName = if (dataBundle.getString("packageName") !== null) {
                        dataBundle.getString("packageName")
                    } else {
                        ""
                    }

                    if (packageName.isNullOrEmpty()) {
                        return
                    }
                    // "uid" picks what gets cancelled at the end. Missing or 0 clears all of this
                    // app's notifications, while for example 42 cancels only notification 42. To
                    // remove just the tapped notification, the caller has to put the same value it
                    // passed as NOTIFICATION_ID.
                    val uid = dataBundle.getInt("uid", 0)
                    Logger.debug("onCreate:packageName **==>> $packageName")
                    // Lazily builds the shared database if it has not been built yet.
                    // allowMainThreadQueries permits the synchronous DAO lookup below on any
                    // thread.
                    if (AppDatabase.instance == null) {
                        AppDatabase.instance = Room.databaseBuilder(BlockerApplication.appContext(), AppDatabase::class.java, "blockerX-database").allowMainThreadQueries().addMigrations(AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_2_4).build()
                    }
                    // If no stored entry matches the package, the service returns before any sync
                    // or cancel, so the notification stays up.
                    val blockerXMoedel = AppDatabase.instance?.blockerXDao()?.getByPackageName(packageName) ?: return
                    Logger.debug("onCreate:packageName **==>> $blockerXMoedel")
                    // Name and package are read into locals before the sync starts, so the
                    // replacement entry is built from this lookup's values.
                    val blockerName = blockerXMoedel.blockName
                    val blockerpackageName = blockerXMoedel.packageName
                    val listBlockerX = ArrayList<BlockerX>()
                    listBlockerX.add(blockerXMoedel)
                    // Removes the current entry, then stores a supported entry for the same app
                    AppUtils.syncBlockerItems(listBlockerX, status = false) {
                        val blockerXValue = BlockerX()
                        // The key is "3_" followed by the block name, so for example block name
                        // "Games" gives webOrApp "3_Games".
                        blockerXValue.webOrApp = "3_$blockerName"
                        blockerXValue.isSupported = true
                        blockerXValue.blockName = blockerName
                        blockerXValue.packageName = blockerpackageName
                        val listBlockerXLatest = ArrayList<BlockerX>()
                        listBlockerXLatest.add(blockerXValue)
                        AppUtils.syncBlockerItems(listBlockerXLatest, status = true) {}
                    }
                    // Cancelling happens right after the first sync is started and does not wait
                    // for its lambda.
                    if (uid == 0) {
                        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                    } else {
                        NotificationManagerCompat.from(this@NotificationActionService).cancel(uid)
                    }
                }
            }
            // Only the second-button intent carries the action "button2", so this logging runs
            // just for taps that came from that button.
            if (action == "button2") {
                Logger.debug(
                    "onHandleIntent:actionType **==>> ${
                        intent.getIntExtra(
                            "actionType",
                            0
                        )
                    }"
                )
                Logger.debug("onHandleIntent:dataBundle **==>> ${intent.getBundleExtra("dataBundle")}")
            }
        }
    }

    /**
     * Posts a notification that always uses ID 1, so each call replaces the previous one posted by
     * this function. The tap opens the splash screen in a new task.
     */
    @JvmStatic
    fun showNotification(
        context: Context,
        title: String,
        messageBody: String,
        blockingStatus: String
    ) {
        val intent: Intent = if (blockingStatus.equals("1", ignoreCase = true)) {
            Intent(context, SplashScreenActivity::class.java)
        } else {
            Intent(context, SplashScreenActivity::class.java)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 without FLAG_UPDATE_CURRENT means every call reuses an existing matching
        // PendingIntent rather than creating a new one.
        val pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE)
        // The builder is created without a channel, and the channel is attached below only on O
        // and later. setOnlyAlertOnce keeps a re-post of ID 1 from sounding again while it is
        // still shown. setAutoCancel removes the notification when it is tapped. setPriority and
        // setSound take effect only below O, where channels do not exist.
        val notificationBuilder = NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_block_black_24dp)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
        val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android fixes a channel's importance, lights, vibration and sound when it is first
        // created. Calling createNotificationChannel again with the same ID does not change those
        // settings, so edits here reach devices that already have the channel only after it is
        // deleted or the app's data is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID_NOTIFICATION_TIME_FCM = "io.dalberia.blockes.service.time"
            val CHANNEL_NOTIFICATION_TIME_FCM = "CHANNEL_NOTIFICATION_TIME_FCM"
            val channel = NotificationChannel(CHANNEL_ID_NOTIFICATION_TIME_FCM,
                    CHANNEL_NOTIFICATION_TIME_FCM,
                    NotificationManager.IMPORTANCE_DEFAULT)

// Configure the notification channel.
            channel.enableLights(true)
            channel.lightColor = Color.BLUE
            channel.enableVibration(true)
            // Passing null audio attributes leaves the sound's attributes to the platform default.
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null)
            channel.setShowBadge(false)
            notificationBuilder.setChannelId(CHANNEL_ID_NOTIFICATION_TIME_FCM)
            notificationManager.createNotificationChannel(channel)
        }
        // Posting with ID 1 again replaces the existing notification rather than adding a second
        // one.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Posts under the fixed ID 0, so each call replaces the previous one posted by this function.
     * Passing a null pendingIntent makes the tap open the splash screen.
     */
    @JvmStatic
    fun showNotificationWithIntent(
        context: Context,
        title: String,
        messageBody: String,
        pendingIntent: PendingIntent?
    ) {
        // The parameter is shadowed by a var so that the null case can be filled in with a
        // default.
        var pendingIntent = pendingIntent
        if (pendingIntent == null) {
            val intent = Intent(context, SplashScreenActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */,
                    intent, PendingIntent.FLAG_IMMUTABLE)
        }
        // The channel argument is ignored below O. On O and later the channel must exist before
        // notify, which the block further down makes sure of. setNumber(1) sets the count some
        // launchers show on the badge. Without setAutoCancel the notification would stay up after
        // a tap, and here it is dismissed on tap.
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_block_black_24dp)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_block_black_24dp))
                .setNumber(1)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
        notificationBuilder.setContentText(messageBody)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N onward the priority is the same as in the else branch.
            notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        } else {
            notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // This local has the same string as the object's CHANNEL_ID, so these notifications
            // share the channel used by notifyUserGroup and notifyUserWith2Action.
            val CHANNEL_ID = "io.dalberia.blockes"
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            val notificationManager =
                    context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notificationManager = NotificationManagerCompat.from(context)

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Posts under the caller's ID, so calling again with the same ID replaces that notification,
     * while different IDs show side by side.
     */
    @JvmStatic
    fun notifyUserGroup(
        context: Context, NOTIFICATION_ID: Int, title: String, message: String, pendingIntent: PendingIntent?
    ) {
        var pendingIntentLocal = pendingIntent
        if (pendingIntentLocal == null) {
            val notificationIntent = Intent(context, SplashScreenActivity::class.java)
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The request code is the notification ID. For example, IDs 5 and 6 get separate
            // default PendingIntents, while two calls with ID 5 match and reuse the first one.
            pendingIntentLocal = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        }
        Logger.debug("notifyUserGroupNotification: **==>> ")
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_block_black_24dp).setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_block_black_24dp)).setContentIntent(pendingIntentLocal).setNumber(1).setAutoCancel(true).setStyle(NotificationCompat.BigTextStyle().bigText(message))
        mBuilder.setContentText(message)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        } else {
            mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            val notificationManager =
                    context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notificationManager = NotificationManagerCompat.from(context)

        notificationManager.notify(NOTIFICATION_ID, mBuilder.build())
    }

    /**
     * Posts a notification with two buttons under the caller's ID. The bundle is attached to the
     * body tap (when actionType is not 0) and to both buttons, so each receiver can find the entry
     * it refers to.
     */
    @JvmStatic
    fun notifyUserWith2Action(
        context: Context,
        NOTIFICATION_ID: Int,
        title: String,
        message: String,
        dataBundle: Bundle?,
        button1Text: String,
        button2Text: String,
        actionType: Int,
        button1ActionType: Int,
        button2ActionType: Int
    ) {
        var contentIntent: PendingIntent? = null
        // An actionType of 0 makes the body tap a plain launch of the splash screen. Any other
        // value routes the tap through NotificationActionReciverActivity with that type and the
        // bundle.
        if (actionType == 0) {
            val notificationContentIntent = Intent(context, SplashScreenActivity::class.java)
            notificationContentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    notificationContentIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            val notificationContentIntent =
                    Intent(context, NotificationActionReciverActivity::class.java)
            notificationContentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The "Click" action keeps this intent from matching the first button's intent, even
            // though both use the same component and request code. Without it, the two would
            // resolve to one PendingIntent.
            notificationContentIntent.action = "Click"
            notificationContentIntent.putExtra("actionType", actionType)
            notificationContentIntent.putExtra("dataBundle", dataBundle)
            contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    notificationContentIntent, PendingIntent.FLAG_IMMUTABLE)
        }


        Logger.debug("notifyUserWith2Action: **==>> $dataBundle")

        // The first button opens NotificationActionReciverActivity with action "button1" and
        // button1ActionType.
        val allow = Intent(context, NotificationActionReciverActivity::class.java)
        allow.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        allow.action = "button1"
        allow.putExtra("actionType", button1ActionType)
        allow.putExtra("dataBundle", dataBundle)

        // This uses the same request code as the body intent, but the action differs, so Android
        // keeps the two PendingIntents separate.
        val APPROVE_TASK =

                PendingIntent.getActivity(context,
                        NOTIFICATION_ID,
                        allow,
                        PendingIntent.FLAG_IMMUTABLE)

        // The second button starts NotificationActionService directly, with no activity, so the
        // action runs without bringing any screen forward.
        val reject = Intent(context, NotificationActionService::class.java)
        reject.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        reject.action = "button2"
        reject.putExtra("actionType", button2ActionType)
        reject.putExtra("dataBundle", dataBundle)
        // Only this PendingIntent uses FLAG_UPDATE_CURRENT, so a second call with the same
        // NOTIFICATION_ID replaces its extras. The activity intents pass only FLAG_IMMUTABLE, so a matching
        // earlier PendingIntent keeps its old extras.
        val DECLINE_TASK = PendingIntent.getService(context, NOTIFICATION_ID, reject,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Unlike the other functions, this builder does not set auto-cancel, so a tap on the body
        // or a button leaves the notification showing. It is removed by the service's cancel step
        // for type 3 or by cancelAll for types 1 and 2.
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_block_black_24dp).setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_block_black_24dp)).setContentIntent(contentIntent).addAction(android.R.drawable.presence_online, button1Text, APPROVE_TASK).addAction(android.R.drawable.presence_offline, button2Text, DECLINE_TASK).setNumber(1)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        mBuilder.setContentText(message)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        } else {
            mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            val notificationManager =
                    context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notificationManager = NotificationManagerCompat.from(context)

        // Posting with the caller's ID is what lets the service remove this notification when the
        // bundle's "uid" equals that ID.
        notificationManager.notify(NOTIFICATION_ID/* ID of notification */, mBuilder.build())
    }

}
