/*
 * Handles taps on this app's notification actions, which arrive as an "actionType" int extra.
 * Types 1 and 2 restart the app at the splash screen in a fresh task. Type 3 reads a package name
 * from the "dataBundle" extra, looks up its stored blocker entry, syncs that entry with status
 * false, and then syncs a rebuilt entry with status true. After the branch, every notification of
 * the app is cancelled, but the early returns skip that step.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.room.Room

import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX

import app.blocker.chat2.AppUtils

class NotificationActionReciverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_goto_settting)

        // Logs the value before the presence check, so a missing extra is logged as the default 0.
        Logger.verbose("onCreate: **==>> ${intent.getIntExtra("actionType", 0)}")
        // With no extra the activity stays on its layout and no notifications are cancelled.
        if (!intent.hasExtra("actionType")) return
        val actionType = intent.getIntExtra("actionType", 0)
        when (actionType) {
            1, 2 -> {
                // Clearing the task drops the existing back stack, so the splash screen becomes
                // the only activity.
                val i = Intent(this, SplashScreenActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)

            }
            3 -> {
                val extrasData = intent.getBundleExtra("dataBundle") ?: return


                val packageName = extrasData.getString("packageName") ?: ""
                if (packageName.isEmpty()) return
                Logger.verbose("onCreate:packageName **==>> ${packageName}")
                // Builds the shared Room instance only if nothing has created it yet; main-thread
                // queries are allowed because the lookup below runs synchronously inside onCreate.
                if (AppDatabase.instance == null) {
                    val builder = Room.databaseBuilder(BlockerApplication.appContext(), AppDatabase::class.java, "blockerX-database")
                    builder.allowMainThreadQueries()
                    builder.addMigrations(AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_2_4)
                    AppDatabase.instance = builder.build()
                }
                // A package with no stored entry ends the action here.
                val oldBlockerXModelData = AppDatabase.instance?.blockerXDao()?.getByPackageName(packageName) ?: return
                Logger.verbose("onCreate:packageName **==>> ${oldBlockerXModelData}")
                // Both values are copied out first so the callback can build the new entry from
                // them.
                val blockName = oldBlockerXModelData.blockName
                val blockedPackageName = oldBlockerXModelData.packageName
                // Deselects the stored entry first; the callback then blocks the newly built
                // entry with status = true.
                AppUtils.syncBlockerItems(arrayListOf(oldBlockerXModelData), status = false) {
                    val packageBlockerList: ArrayList<BlockerX> = ArrayList()
                    val packageBlocker = BlockerX()
                    // The key is "3_" plus the block name, so blockName "Foo" gives "3_Foo".
                    packageBlocker.webOrApp = "3_${blockName}"
                    packageBlocker.isSupported = true
                    packageBlocker.blockName = blockName
                    packageBlocker.packageName = blockedPackageName
                    Logger.verbose("AppConstants.NOTIFY_PARENT_NEW_APP_BLOCK ==>> insertPackageName 001122==>> $packageBlocker")
                    packageBlockerList.add(packageBlocker)
                    AppUtils.syncBlockerItems(packageBlockerList, status = true, isEnableBlocker = null)
                }
            }
        }

        // Reached for types 1 and 2, for any other value, and for type 3 when the lookup
        // succeeded.
        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
    }
}
