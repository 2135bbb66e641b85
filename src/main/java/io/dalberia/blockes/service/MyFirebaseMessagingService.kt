/*
 * Receives Firebase Cloud Messaging traffic. New registration tokens go straight to
 * AppUtils.updateFcmToken, and each data message is routed by its "flag" value. Flag "1" refetches
 * coin data, "3" applies a remote switch named by "fbKey" to BlockerXAppSharePref and copies the
 * result onto the current user data, and "4", "5" and "8" post chat notifications. Flags "1" and
 * "2" also show a plain notification on non-child devices. The "webapp" switch parses a JSON list
 * of BlockerX entries, reads each matching "webapp" node from the Realtime Database
 * asynchronously, and then updates the local database from those callbacks.
 */
package io.dalberia.blockes.service

import app.logging.Logger
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import app.billing.ui.CoinRedeemState
import app.billing.ui.CompletionCallback
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.NotificationUtils
import java.util.Timer
import java.util.TimerTask
import unnamed.ServiceActionRunnable

/**
 * The messaging runtime calls the two overrides below, and all state they read or change lives in
 * BlockerXAppSharePref and AppUtils rather than in fields of this service.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Forwards every token the runtime issues without changing or checking it, so the backend can
     * keep addressing this device after the token rotates.
     */
    override fun onNewToken(token: String) {
        AppUtils.updateFcmToken(token)
    }

    /**
     * Reads only the data map of the message and ignores any notification payload. A missing title
     * or description becomes "", a missing flag skips every branch, and an unknown flag value
     * passes through without any effect.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.debug("onMessageReceived: ==>>")
        try {
            val dataBody = remoteMessage!!.data
            // Besides being shown in notifications, title is checked again inside the webapp
            // database callback to decide whether a parent is told about a new app.
            val title: String = dataBody["title"] ?: ""
            val flag: String? = dataBody["flag"]
            val description: String = dataBody["description"] ?: ""
            Logger.debug("onMessageReceived: **==>>title==>> " + title)
            Logger.debug("onMessageReceived: **==>>description==>> " + description)
            Logger.debug("onMessageReceived: **==>>flag==>> " + flag)
            Logger.debug("onMessageReceived: **==>>data==>> " + dataBody)
            // With no flag nothing is done, including the trailing notification check for flags
            // "1" and "2".
            if (flag != null) {
                if (flag == "1") {
                    if (AppUtils.getCurrentUser() != null) {
                        // Coin data is refetched only while a user is signed in, and NoOpListener
                        // discards the completion signal.
                        CoinRedeemState().fetchCoinData(NoOpListener())
                    }
                } else if (flag == "3") {
                    // For flag "3", fbKey names the setting to change and fbValue carries its new
                    // value as a string.
                    val fbKey = dataBody["fbKey"]
                    var fbValue = ""
                    // A missing fbValue becomes "", so the setting keeps its stored value, but the
                    // user-data copy after it still runs with that stored value.
                    try {
                        fbValue = dataBody["fbValue"] ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Crashlytics.logException(e)
                        fbValue = ""
                    }

                    Logger.debug("onMessageReceived: **==>>fbKey==>> " + fbKey)
                    Logger.debug("onMessageReceived: **==>>fbValue==>> " + fbValue)
                    // Every switch branch below follows one pattern. A value equal to "true" in
                    // any case sets the preference true, any other non-empty value sets it false,
                    // and "" keeps it. For example, "TRUE" gives true and "1" or "on" gives false.
                    if (fbKey != null) {
                        if (fbKey == "swHeart") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.BLOCK_ADULT = true
                                    AppUtils .logEvent("ChildHeartSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.BLOCK_ADULT = false
                                    AppUtils .logEvent("ChildHeartSwitchOffRecive")
                                }
                            }
                            // Copies the resulting BLOCK_ADULT into syncDone on the current user
                            // data, and does nothing when getUserData() returns null.
                            AppUtils.getUserData()?.syncDone = BlockerXAppSharePref.BLOCK_ADULT
                        } else if (fbKey == "swVpn") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.IS_VPN_SWITCH_ON = true
                                    AppUtils .logEvent("ChildVpnSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.IS_VPN_SWITCH_ON = false
                                    AppUtils .logEvent("ChildVpnSwitchOffRecive")
                                }
                            }
                            // The VPN is started when switched on and stopped when off; only switching it on also
                            // schedules an app restart 1.5 seconds later through
                            // DelayedRestartTask. A parent device never touches the VPN.
                            if (!BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                                // A failure to start or stop the VPN is reported here instead of
                                // in the outer catch, so the tutorialShown copy below still runs.
                                try {
                                    if (BlockerXAppSharePref.IS_VPN_SWITCH_ON) {
                                        AppUtils .startVpn(BlockerApplication.appContext())
                                        // Each call creates a new Timer, whose own thread runs
                                        // DelayedRestartTask once after 1500 ms.
                                        Timer().schedule(DelayedRestartTask(), 1500)
                                    } else {
                                        AppUtils .stopVpn(BlockerApplication.appContext())
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Crashlytics.logException(e)
                                }
                            }
                            // Runs on parent devices too, even though they skip the VPN step
                            // above.
                            AppUtils.getUserData()?.tutorialShown = BlockerXAppSharePref.IS_VPN_SWITCH_ON
                        } else if (fbKey == "swPreventUninstall") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.BIND_ADMIN = true
                                    AppUtils .logEvent("ChildPreventUninstallSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.BIND_ADMIN = false
                                    AppUtils .logEvent("ChildPreventUninstallSwitchOffRecive")
                                }
                            }
                            Logger.debug("onMessageReceived:BIND_ADMIN ==>>" + BlockerXAppSharePref.BIND_ADMIN)
                            // The stored BIND_ADMIN value is logged before being copied into
                            // notified.
                            AppUtils.getUserData()?.notified = BlockerXAppSharePref.BIND_ADMIN
                        } else if (fbKey == "swNewInstallApp") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON = true
                                    AppUtils .logEvent("ChildNewInstallAppSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON = false
                                    AppUtils .logEvent("ChildNewInstallAppSwitchOffRecive")
                                }
                            }

                            AppUtils.getUserData()?.locked = BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON
                        } else if (fbKey == "swUnSupportedBrowsers") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON = true
                                    AppUtils .logEvent("ChildUnSupportBrowserSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON = false
                                    AppUtils .logEvent("ChildUnSupportBrowserSwitchOffRecive")
                                }
                            }
                            // Both this branch and swNoVpnSafeSearch write vpnActive, so whichever
                            // of the two messages arrives last sets the field.
                            AppUtils.getUserData()?.vpnActive = BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON
                        } else if (fbKey == "swNoVpnSafeSearch") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.IS_NO_VPN_SAFE_SEARCH_ON = true
                                    AppUtils .logEvent("ChildNoVpnSafeSearchSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.IS_NO_VPN_SAFE_SEARCH_ON = false
                                    AppUtils .logEvent("ChildNoVpnSafeSearchSwitchOffRecive")
                                }
                            }
                            AppUtils.getUserData()?.vpnActive = BlockerXAppSharePref.IS_NO_VPN_SAFE_SEARCH_ON
                        } else if (fbKey == "swImageVideoSearch") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.SS_PREVENT_IMAGE_VIDEO_SWITCH_ON = true
                                    AppUtils .logEvent("ChildImageVideoSwitchOnRecive")
                                } else {
                                    BlockerXAppSharePref.SS_PREVENT_IMAGE_VIDEO_SWITCH_ON = false
                                    AppUtils .logEvent("ChildImageVideoSwitchOffRecive")
                                }
                            }
                            AppUtils.getUserData()?.adsEnabled = BlockerXAppSharePref.SS_PREVENT_IMAGE_VIDEO_SWITCH_ON
                        } else if (fbKey == "subStatus") {
                            if (fbValue.isNotEmpty()) {
                                if (fbValue.equals("true", true)) {
                                    BlockerXAppSharePref.SUB_STATUS = true
                                    AppUtils .logEvent("ChildSubStatusOnRecive")
                                } else {
                                    BlockerXAppSharePref.SUB_STATUS = false
                                    AppUtils .logEvent("ChildSubStatusOffRecive")
                                }
                            }
                            // SUB_STATUS, however it was reached, is copied into loggedIn.
                            AppUtils.getUserData()?.loggedIn = BlockerXAppSharePref.SUB_STATUS
                        } else if (fbKey == "webapp") {
                            // list must hold a JSON array of BlockerX objects. When it is missing,
                            // fromJson returns null, the loop throws, and the message ends in the
                            // outer catch.
                            val list: String? = dataBody["list"]
                            Logger.debug("onMessageReceived: list%%==>> " + list)
                            Logger.debug("onMessageReceived: title%%==>> " + title)
                            // BlockerXListType supplies the full generic type, so Gson builds
                            // BlockerX instances instead of plain maps.
                            val getList: List<BlockerX> = Gson().fromJson<MutableList<BlockerX>>(list, BlockerXListType().type)
                            for (post in getList) {
                                Logger.debug("onMessageReceived: post%%==>> " + post)

                                // Entries without a firebaseId are skipped. Each remaining entry
                                // starts its own one-time read, whose callback runs later, so the
                                // role event logged after this loop fires before any local update.
                                if (post.firebaseId != null) {
                                    AppUtils.getDatabaseReference().child("webapp")
                                            .child(post.firebaseId!!)
                                            .addListenerForSingleValueEvent(object : ValueEventListener {
                                        override fun onDataChange(blockerXDataSnapSot: DataSnapshot) {
                                            try {
                                                var updateBlockItem = false
                                                val insertPackageName = ArrayList<BlockerX>()
                                                // When the remote node exists, its copy is stored
                                                // with updateBlockItem true. Otherwise the pushed
                                                // entry itself is passed with false, which the log
                                                // text calls a delete.
                                                if (blockerXDataSnapSot.exists()) {
                                                    Logger.debug("updateLocalDbDataFromRemote-onMessageReci-add ==>> insertPackageName 001122==>>")
                                                    updateBlockItem = true
                                                    val blockerX = CustomClassMapper.convertToCustomClass(blockerXDataSnapSot.value, BlockerX::class.java)
                                                    insertPackageName.add(blockerX)
                                                } else {
                                                    Logger.debug("updateLocalDbDataFromRemote-onMessageReci-delete ==>> insertPackageName 001122==>>")
                                                    updateBlockItem = false

                                                    insertPackageName.add(post)
                                                }
                                                // Always passes a one-element list, together with
                                                // ServiceActionRunnable.syncLocalDbTask::run as the
                                                // completion action.
                                                AppUtils .updateLocalDbDataFromRemote(this@MyFirebaseMessagingService,insertPackageName, updateBlockItem, ServiceActionRunnable.syncLocalDbTask::run)
                                                BlockerApplication.appContext()
                                                // refreshData runs after the local update has been
                                                // requested for this one entry.
                                                AppUtils .refreshData()

                                                // Only parent devices take this path. It uses the
                                                // pushed entry rather than the remote copy, and it
                                                // notifies only when webOrApp starts with "7_" and
                                                // the title equals "addWebAppData" ignoring case.
                                                val logicBlock = post.webOrApp
                                                if (logicBlock != null && BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                                                    if (logicBlock.startsWith("7_")) {
                                                        if (title.equals("addWebAppData", true)) {
                                                            // If packageName, blockName or uid is null, the !!
                                                            // throws and the catch below skips the notification,
                                                            // but the local update above has already run.
                                                            val packageName = post.packageName!!
                                                            val appName = post.blockName!!
                                                            // The bundle carries the package, app name and uid,
                                                            // so the notification's two actions know which app
                                                            // they refer to.
                                                            val uid = post.uid
                                                            val bundle = Bundle()
                                                            bundle.putString("packageName", packageName)
                                                            bundle.putString("appName", appName)
                                                            bundle.putInt("uid", uid!!)
                                                            NotificationUtils.notifyUserWith2Action(BlockerApplication.appContext(),
                                                                    post.uid!!,
                                                                    "$appName ${BlockerApplication.appContext().getString(R.string.installed)}",
                                                                    "$appName ${BlockerApplication.appContext().getString(R.string.child_new_app_notification_message)}",
                                                                    bundle,
                                                                    BlockerApplication.appContext().getString(R.string.Allow),
                                                                    BlockerApplication.appContext().getString(R.string.Blocked), 1, 2, 3)
                                                        }

                                                    }
                                                }

                                            } catch (e: Exception) {
                                                // Exceptions inside this callback are printed only.
                                                // They are not sent to Crashlytics, because the
                                                // outer try returned long before the callback ran.
                                                e.printStackTrace()
                                            }


                                        }

                                        // A cancelled or denied read is ignored, so that entry
                                        // gets no local update and no notification.
                                        override fun onCancelled(blockerXDataSnapSot: DatabaseError) {

                                        }

                                    })
                                }
                            }
                            // The child role is checked first, so the child event wins when both
                            // role flags are set, and the "Self" event covers devices with
                            // neither.
                            if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
                                AppUtils .logEvent("ChildWebAppDataChangeRecive")
                            } else if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                                AppUtils .logEvent("ParentWebAppDataChangeRecive")
                            } else {
                                AppUtils .logEvent("SelfWebAppDataChangeRecive")
                            }
                        } else if (fbKey == "animation") {
                            // The event is logged even when fbValue is empty or the device is not
                            // a child.
                            AppUtils .logEvent("ChildAnimationChangeRecive")
                            if (fbValue.length > 0) {
                                if (BlockerXAppSharePref.IS_APP_FOR_CHILD) {
                                    // Only a child device stores the animation file and the title
                                    // that AppUtils derives from it.
                                    BlockerXAppSharePref.ANIMATION_FILE = fbValue
                                    BlockerXAppSharePref.ANIAMTION_TITLE = AppUtils .getAnimationTitle(this, fbValue)
                                }
                            }
                        }
                    }
                } else if (flag == "4") {
                    // pushId only has to be non-empty here, and its value is not otherwise used.
                    // The notification opens ChatOneToOneActivity in a fresh task because of
                    // CLEAR_TASK.
                    val pushId: String? = dataBody["pushId"]
                    if (pushId != null && pushId.length > 0) {
                        val remoteIntent = Intent(this, ChatOneToOneActivity::class.java)
                        remoteIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // Request code 0 means PendingIntent reuses any matching existing intent.
                        // API 31+ requires FLAG_IMMUTABLE or FLAG_MUTABLE.
                        val pendingIntent = PendingIntent.getActivity(this, 0, remoteIntent, PendingIntent.FLAG_IMMUTABLE)
                        NotificationUtils.showNotificationWithIntent(this, getString(R.string.chat_connect_notification_title), getString(R.string.chat_connect_notification_message), pendingIntent)
                    }
                } else if (flag == "5") {
                    val pushId: String? = dataBody["pushId"]
                    if (pushId != null && pushId.length > 0) {
                        val remoteRegrerIntent = Intent(this, ChatOneToOneActivity::class.java)
                        remoteRegrerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        val pendingIntent = PendingIntent.getActivity(this, 0, remoteRegrerIntent, PendingIntent.FLAG_IMMUTABLE)
                        // hashCode makes the same pushId always yield the same int, which is
                        // passed as the notification number below.
                        Logger.debug("onMessageReceived:pushId.hashCode() ==>>" + pushId.hashCode())
                        // The group notification appears only while a chat thread id is stored, so
                        // it is dropped silently when no chat connection exists.
                        if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.length > 0) {
                            NotificationUtils.notifyUserGroup(this, pushId.hashCode(), title, description, pendingIntent)
                        }
                    }
                } else if (flag == "8") {
                    // Flag "8" opens SplashScreenActivity rather than the chat screen, and it
                    // shows the disconnect notice only while a chat thread id is still stored.
                    val remoteIntent = Intent(this, SplashScreenActivity::class.java)
                    remoteIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    val pendingIntent = PendingIntent.getActivity(this, 0, remoteIntent, PendingIntent.FLAG_IMMUTABLE)
                    if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.length > 0) {
                        NotificationUtils.showNotificationWithIntent(this, getString(R.string.chat_disconnect_notification_title), getString(R.string.chat_disconnect_notification_message), pendingIntent)
                    }
                }

                // Runs after the branches above, so flag "1" both refreshes coin data and shows a
                // notification, while flag "2" only notifies. Child devices never get this
                // notification.
                if (flag == "1" || flag == "2") {
                    if (!BlockerXAppSharePref.IS_APP_FOR_CHILD) {
                        NotificationUtils.showNotification(this, title, description, flag)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in parsing, preference writes or notification setup drops the rest of
            // the message and is logged to Crashlytics instead of reaching the messaging runtime.
            e.printStackTrace()
            Crashlytics.logException(e)
        }


    }

    /**
     * Passed to fetchCoinData when the service has nothing to do once the coin data arrives.
     */
    class NoOpListener : CompletionCallback{
        override fun onComplete() {

        }
    }


    /**
     * Runs on the Timer's background thread and restarts the app through AppUtils using the
     * application context, since the service may have finished by then.
     */
    class DelayedRestartTask : TimerTask(){
        override fun run() {
            AppUtils.restart(BlockerApplication.appContext())
        }

    }

    /**
     * Subclassing TypeToken keeps the List<BlockerX> type argument available at runtime despite
     * erasure, which the Gson call at 178 relies on.
     */
    class BlockerXListType : TypeToken<List<BlockerX>>()
}
