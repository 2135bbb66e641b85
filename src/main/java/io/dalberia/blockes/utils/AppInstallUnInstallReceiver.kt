/*
 * Watches package install and removal broadcasts and, when new-app blocking is on and the device
 * is not in parent mode, adds a freshly installed app to the block list or syncs away the stored
 * entry of a removed one. Each broadcast records its action and data URI in companion state. The
 * first broadcast of a burst schedules one delayed runnable, which reads the gathered actions,
 * picks a case and resets the state for the next burst. Updates, which send removal, addition and
 * replacement together, are ignored.
 */
package io.dalberia.blockes.utils

import app.logging.Logger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler

import androidx.room.Room

import com.crashlytics.android.Crashlytics

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.service.MyAccessibilityService

import app.blocker.chat2.AppUtils
import app.blocker.chat2.LoadBrowserAppsTask

/**
 * A new instance is created for each manifest broadcast, so the pending state is shared by all
 * instances; the actions of one burst of broadcasts are merged into one window.
 */
class AppInstallUnInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // This method is called when the BroadcastReceiver is receiving an Intent broadcast.
        Logger.verbose("onReceive: APP")
        // Runs on every package broadcast, before the mode and switch checks, so the browser app
        // list is refreshed even when nothing gets blocked.
        LoadBrowserAppsTask(context).execute()
        Logger.verbose(
            "onReceive:NEW_INSTALLED_APP_BLOCK_SWITCH_ON **==>> ${BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON}"
        )
        if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            return
        }
        if (BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON) {
            if (intent.action != null) {
                val action = intent.action!!
                // Actions are only tested with contains, so duplicates within one burst do no
                // harm.
                receivedActions.add(action)

                // Only the latest URI is kept; if one burst names two packages, the later one is
                // acted on.
                if (intent.data != null) {
                    pendingUri = intent.data
                }

                // A non-null handler means a runnable is already waiting, so later broadcasts in
                // the window only add their actions and URI.
                if (pendingHandler == null) {
                    pendingHandler = Handler()
                    // Gather the actions of one broadcast burst first; an app update sends
                    // PACKAGE_REMOVED, PACKAGE_ADDED and PACKAGE_REPLACED together.
                    pendingHandler!!.postDelayed({
                        // Example: an update gathers REMOVED, ADDED and REPLACED within one
                        // second, so nothing is synced and the existing entry stays; a fresh
                        // install gathers only ADDED and falls to the next branch.
                        if (receivedActions.contains(Intent.ACTION_PACKAGE_REPLACED)
                            && receivedActions.contains(Intent.ACTION_PACKAGE_ADDED)
                            && receivedActions.contains(Intent.ACTION_PACKAGE_REMOVED)
                        ) {
                            pendingUri = null
                            pendingHandler = null
                            receivedActions.clear()
                        } else if (receivedActions.contains(Intent.ACTION_PACKAGE_ADDED)) {
                            if (pendingUri != null) {
                                Logger.verbose("run:ACTION_PACKAGE_ADDED **==>>")
                                // For a package URI the scheme-specific part is the package name,
                                // e.g. package:com.example.app gives com.example.app.
                                val packageNameFromUri = pendingUri!!.encodedSchemeSpecificPart
                                val blockerName =
                                    AppUtils.keywordDetection(context, packageNameFromUri)

                                val nBlockerX = BlockerX()
                                nBlockerX.apply {
                                    webOrApp = "7_$blockerName"
                                    isSupported = true
                                    this.blockName = blockerName
                                    packageName = packageNameFromUri
                                }

                                val nBlockerXList = ArrayList<BlockerX>()
                                nBlockerXList.add(nBlockerX)
                                // The flag is true here and false in the removal branch, the only
                                // difference between the two sync calls.
                                AppUtils.syncBlockerItems(
                                    nBlockerXList,
                                    true,
                                    { refreshServiceApp() }
                                )
                                // The package goes into the service's shared set directly, as well
                                // as through the sync.
                                MyAccessibilityService.BLOCK_LIST_NEW_INSTALL_APP.add(packageNameFromUri)
                            }

                            pendingUri = null
                            pendingHandler = null
                            receivedActions.clear()
                        } else if (receivedActions.contains(Intent.ACTION_PACKAGE_REMOVED)) {
                            if (pendingUri != null) {
                                try {
                                    val packageNameFromUri = pendingUri!!.encodedSchemeSpecificPart
                                    // The database is built here if no instance exists yet;
                                    // main-thread queries are allowed because the runnable runs on
                                    // the looper of the thread that created the Handler, the one
                                    // calling onReceive.
                                    if (AppDatabase.instance == null) {
                                        AppDatabase.instance = Room.databaseBuilder(BlockerApplication.instance, AppDatabase::class.java, "blockerX-database")
                                            .allowMainThreadQueries()
                                            .addMigrations(AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_2_4)
                                            .build()
                                    }
                                    // Only a package with a stored entry is synced; an unknown
                                    // package yields null and nothing is sent.
                                    val blockerX = AppDatabase.instance?.blockerXDao()
                                        ?.getByPackageName(packageNameFromUri)
                                    if (blockerX != null) {
                                        val nBlockerXList = ArrayList<BlockerX>()
                                        nBlockerXList.add(blockerX)
                                        AppUtils.syncBlockerItems(
                                            nBlockerXList,
                                            false,
                                            { refreshServiceApp() }
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Lookup and sync errors are reported and swallowed, so the
                                    // state is still reset below.
                                    Crashlytics.logException(e)
                                    e.printStackTrace()
                                }
                            }
                            pendingUri = null
                            pendingHandler = null
                            receivedActions.clear()
                        }
                    }, 1000)
                }

                Logger.verbose("onReceive: APP==>> ${intent.action}")
            }
        }
    }

    /**
     * Kept static so that every receiver instance and the posted runnable read and write the same
     * values.
     */
    companion object {
        val receivedActions: MutableList<String> = ArrayList()
        var pendingHandler: Handler? = null
        var pendingUri: Uri? = null
    }

    /** The blocker service reads the block list again. */
    private fun refreshServiceApp() = MyAccessibilityService.reloadKeywords()
}
