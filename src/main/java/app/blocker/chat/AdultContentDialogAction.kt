/*
 * Maps an integer code to a UI or sync action on a BlockAppOrWebFragment. Codes 8, 9 and 10 log an
 * event and show the keyword, website or apps dialog. Each of them then sets the fragment's
 * isDialogCooldown flag and clears it 30 seconds later. Codes 11 and 12 create the shared Room
 * database if needed and look up the stored BlockerX row for the item at selectedIndex in appList
 * or webList. If a row is found, they show loading and sync that one item. Any other code does
 * nothing.
 */
package app.blocker.chat

import android.os.Handler
import androidx.room.Room
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import app.blocker.chat2.AppUtils
import app.accesscode.dialog.AddKeywordDialog
import app.blocker.dialogs.AddWebsiteDialog
import app.blocker.dialogs.AppsDialog

/**
 * As a function type, an instance can be passed to any code that expects an (Int) -> Unit and then
 * called with one of the codes below.
 */
class AdultContentDialogAction(
    @JvmField
    val owner: BlockAppOrWebFragment
) : (Int) -> Unit {
    override fun invoke(type: Int) {

        // Codes other than 8 to 12 match no branch, so the call returns without effect.
        when (type) {
            8 -> {

                AppUtils.logEvent("BockAdultContentFragment.keyword_dialog_shown")

                // A null fragment context makes the !! throw a NullPointerException. That
                // exception, like any failure while building or showing the dialog, is caught and
                // logged here and does not escape.
                try {
                    AddKeywordDialog(
                        owner.context!!,
                        owner.isDialogEnabled
                    ).show()
                } catch (e: Exception) {

                    e.printStackTrace()
                    Crashlytics.logException(e)
                }

                // The cooldown starts even when the dialog failed to show, because this line runs
                // after the try/catch either way.
                owner.isDialogCooldown = true

                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one, such as the main thread. The flag is cleared 30000 ms
                // later.
                Handler().postDelayed(
                    {

                        //after cooldown finishes, set cooldown to false again
                        owner.isDialogCooldown = false
                    }, 30000L,
                )
            }
            9 -> {

                AppUtils.logEvent("BockAdultContentFragment.web_dialog_shown")

                try {
                    AddWebsiteDialog(
                        owner.context!!,
                        owner.isDialogEnabled
                    ).show()
                } catch (e: Exception) {

                    e.printStackTrace()
                    Crashlytics.logException(e)
                }

                owner.isDialogCooldown = true

                Handler().postDelayed(
                    {

                        //after cooldown finishes, set cooldown to false again
                        owner.isDialogCooldown = false
                    }, 30000L,
                )
            }
            10 -> {

                AppUtils.logEvent("BockAdultContentFragment.apps_dialog_shown")

                try {
                    AppsDialog(
                        owner.context!!,
                        owner.isDialogEnabled
                    ).show()
                } catch (e: Exception) {

                    e.printStackTrace()
                    Crashlytics.logException(e)
                }

                owner.isDialogCooldown = true

                Handler().postDelayed(
                    {

                        //after cooldown finishes, set cooldown to false again
                        owner.isDialogCooldown = false
                    }, 30000L,
                )
            }
            11 -> {
                //selected item of the apps list
                if (AppDatabase.instance == null) {
                    // The database is built only when no instance exists yet, so every branch
                    // shares one instance. allowMainThreadQueries lets the lookup below run
                    // synchronously on the calling thread.
                    AppDatabase.instance =
                        Room.databaseBuilder(
                            BlockerApplication.appContext(),
                            AppDatabase::class.java, "blockerX-database"
                        ).allowMainThreadQueries()
                            .addMigrations(
                                AppDatabase.MIGRATION_5_6,
                                AppDatabase.MIGRATION_4_5,
                                AppDatabase.MIGRATION_3_4,
                                AppDatabase.MIGRATION_2_4
                            ).build()
                }
                val todoDao = AppDatabase.instance?.blockerXDao()

                // selectedIndex must be a valid index into appList. An out-of-range value throws
                // here, and nothing in this branch catches it.
                val todo: BlockerX? = todoDao?.getByUid(
                    owner.appList[owner.selectedIndex].uid
                )
                // If no stored row matches the uid, neither loading nor sync happens.
                if (todo != null) {

                    AppUtils.showLoading(
                        requireContext = null,
                        progressBar = owner.progressBar,
                        isRemoveAllPauseTimerShow = false, dialogCallback = owner.dialogCallback
                    )
                    // The item is synced as a one-element list, with an empty completion callback.
                    AppUtils.syncBlockerItems(
                        arrayListOf(todo),
                        false
                    ) {
                    }
                }
            }
            // Works like code 11, but reads the selected item from webList instead of appList.
            12 -> {
                //selected item of the web list
                if (AppDatabase.instance == null) {
                    AppDatabase.instance =
                        Room.databaseBuilder(
                            BlockerApplication.appContext(),
                            AppDatabase::class.java, "blockerX-database"
                        ).allowMainThreadQueries()
                            .addMigrations(
                                AppDatabase.MIGRATION_5_6,
                                AppDatabase.MIGRATION_4_5,
                                AppDatabase.MIGRATION_3_4,
                                AppDatabase.MIGRATION_2_4
                            ).build()
                }
                val todoDao = AppDatabase.instance?.blockerXDao()

                val todo: BlockerX? = todoDao?.getByUid(
                    owner.webList[owner.selectedIndex].uid
                )
                if (todo != null) {

                    AppUtils.showLoading(
                        requireContext = null,
                        progressBar = owner.progressBar,
                        isRemoveAllPauseTimerShow = false, dialogCallback = owner.dialogCallback
                    )
                    AppUtils.syncBlockerItems(
                        arrayListOf(todo),
                        false
                    ) {
                    }
                }
            }
        }
    }
}
