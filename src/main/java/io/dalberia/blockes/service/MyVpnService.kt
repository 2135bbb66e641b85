/*
 * Runs a foreground VPN service that hands tunnel setup to VpnSetupTask on its own thread and is
 * started and stopped by intents carrying a start or stop action. The same notification ID 1 is
 * used to go foreground in onCreate and onStartCommand and is cancelled in stopVpn. The companion
 * flag isRunning tracks whether the tunnel thread was started. stopVpn is the common shutdown
 * path, reached from a stop action, a null intent and unbinding; it closes the tunnel descriptor,
 * drops the notification and stops the service, while onDestroy interrupts the thread and clears
 * the flag.
 */
package io.dalberia.blockes.service

import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.logging.Logger
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.blocker.service.VpnSetupTask
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SplashScreenActivity
import java.util.Properties
/**
 * MyVpnService -> VpnService
 *
 */
class MyVpnService : VpnService() {
    override fun onCreate() {
        Logger.debug("onCreate: ==>>")
        notification = createNotification();
        startForeground(1, notification);
        this.dnsProperties = Properties();
        // The DNS entries are looked up but not applied here
        dnsProperties!!.getProperty("dns1")
        dnsProperties!!.getProperty("dns2")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    fun stopVpn() {
        try {
            if (tunInterface != null) {
                tunInterface!!.close()
                tunInterface = null
            }
            // The flag is cleared even if no tunnel was open.
            isRunning = false
            if (notification != null) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(1)
                notification = null
            }
        } catch (e: Exception) {
        }
        // These two calls run outside the try, so the service leaves the foreground and stops even
        // when closing the descriptor or cancelling the notification throws; such exceptions are
        // swallowed without logging.
        stopForeground(true)
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // The notification is rebuilt if an earlier stopVpn cleared it, so a later start can
            // go foreground again.
            if (notification == null) {
                notification = createNotification()
            }
            startForeground(1, notification)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

        Logger.debug("onStartCommand: ==>>")
        // A null intent, as the system delivers when it restarts a sticky service, shuts the VPN
        // down and asks not to be restarted again.
        if (intent == null || intent.action == null) {
            stopVpn()
            return START_NOT_STICKY
        }
        val action = intent.action
        if (action != null) {
            // Dispatch goes first by hash code and then by string equality, so only the exact
            // start and stop actions act; any other action falls through and the service still
            // returns START_STICKY.
            when (action.hashCode()) {
                523039504 -> if (action == "myvpn.action.start") {
                    Logger.debug("Received user starts foreground intent")
                    // Each start action creates and starts a new thread; vpnThread keeps only the
                    // latest one, which is the one onDestroy interrupts. isRunning is set right
                    // after the thread starts, not when the tunnel is up.
                    vpnThread = Thread(VpnSetupTask(this), "BlockerX")
                    vpnThread!!.start()
                    isRunning = true
                }
                1817987988 -> if (action == "myvpn.action.stop") {
                    stopVpn()
                }
            }
        }

        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.debug("onUnbind: ==>>")
        Logger.debug("unbind")
        // When the last bound client goes away, the VPN is shut down as well.
        stopVpn()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        Logger.debug("onDestroy: ==>>")
        Logger.debug("destroyed")
        // Interrupting only sets the thread's interrupt status; how it reacts is up to
        // VpnSetupTask, and tunInterface is not closed here.
        if (vpnThread != null) {
            Logger.debug("interrupted")
            vpnThread!!.interrupt()
        }
        isRunning = false
        super.onDestroy()
    }

    fun createNotification(): Notification {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder
        // On API 26 and later the channel must exist before a notification can be posted on it,
        // and creating an existing channel again has no effect; older versions ignore the channel
        // ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(this, CHANNEL_ID)
        } else builder = NotificationCompat.Builder(this, CHANNEL_ID)
        val remoteViews = RemoteViews(packageName, R.layout.layout_notification)
        val localData = resources.getString(R.string.vpn_is_on)
        // Falls back to a fixed text when the resource string is empty.
        remoteViews.setTextViewText(R.id.tvText, if (localData.isEmpty()) "VPN is on" else localData)
        val nfIntent = Intent(this, SplashScreenActivity::class.java)

        // Tapping the notification opens the splash screen in a fresh task, clearing any existing
        // one.
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val contentIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.apply {
            setWhen(0)
            setDefaults(Notification.DEFAULT_LIGHTS)
            // Ongoing and not auto-cancelled, so the user cannot swipe it away while the VPN runs;
            // the custom RemoteViews layout replaces the standard content.
            setAutoCancel(false)
            setSmallIcon(R.drawable.ic_block_new_small)
            setOngoing(true)
            setContentIntent(contentIntent)
            setContent(remoteViews)
        }
        val notification = builder.build()
        return notification
    }

    private var vpnThread: Thread? = null

    /**
     * Not private; stopVpn closes it and resets it to null, so a second call skips the close.
     */
    var tunInterface: ParcelFileDescriptor? = null
    private val binder: IBinder = VpnBinder()
    private val blockedHosts = java.util.ArrayList<String>()
    private var dnsProperties: Properties? = null
    var contentIntent: PendingIntent? = null
    private var notification: Notification? = null
    /**
     * Created with the service, so excluded apps added through it go through
     * InstalledAppsBuilder's catch.
     */
    val vpnBuilder: Builder = InstalledAppsBuilder()

    /** Builder throws for an app that is not installed; such an app has no traffic to keep out. */
    inner class InstalledAppsBuilder : Builder() {
        override fun addDisallowedApplication(packageName: String): Builder =
            try {
                super.addDisallowedApplication(packageName)
            } catch (e: PackageManager.NameNotFoundException) {
                // Returning the builder itself lets chained calls go on as if the app had been
                // added.
                this
            }
    }

    /** The apps that the user keeps out of the filter. */
    val packages: List<String>
        get() = BlockerXAppSharePref.DEFAULT_WHITE_LIST_APPS

    /**
     * Returned from onBind; it adds no methods, so a bound client gets only a connection, and when
     * the last client unbinds, stopVpn runs.
     */
    inner class VpnBinder : Binder()

    companion object {
        private const val CHANNEL_ID = "DNSService_channel_1"
        private const val CHANNEL_NAME = "DNSService_channel"

        @JvmField
        var isRunning = false
    }

}
