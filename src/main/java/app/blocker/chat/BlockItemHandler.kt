/*
 * Handles a tap on a block-list item at a given index. When the fragment's isDialogEnabled is
 * true, it records the index as selectedIndex and requires packageName to be non-null. It then
 * finds the stored row for appList[selectedIndex]. If ASK_ACCESS_CODE is set, it shows the
 * access-code dialog with code 11 instead of syncing; otherwise it shows loading and syncs the
 * row. When dialogs are disabled, it resolves blockerList[index] directly and syncs without any
 * access-code prompt. In both paths, nothing happens if no stored row matches the uid.
 */
package app.blocker.chat

import androidx.room.Room
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.utils.BlockerXAppSharePref

class BlockItemHandler(@JvmField val fragment: BlockAppOrWebFragment) {

    fun checkAndShowBlock(
        index: Int,
        packageName: String?
    ) {
        if (fragment.isDialogEnabled) {
            // Storing the index on the fragment lets later code read the same item. For example,
            // the code-11 branch of AdultContentDialogAction reads appList[selectedIndex].
            fragment.selectedIndex = index
            // packageName is required here, although the lookup uses the selected app
            packageName!!
            // The database is created once and shared through AppDatabase.instance, the same way
            // as in the other handlers.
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
            AppDatabase.instance?.blockerXDao()?.also { todoDao ->
                todoDao.getByUid(fragment.appList[fragment.selectedIndex].uid)?.also {

                    // When an access code is required, this method only opens the dialog, passing
                    // code 11, this fragment's class name, and the fragment's callback tag, title
                    // and message. It does not sync anything itself.
                    if (BlockerXAppSharePref.ASK_ACCESS_CODE) {

                        AppUtils.showAccessCodeDialog(
                            11, BlockAppOrWebFragment::class.java.name,
                            fragment.callbackTag, fragment.dialogTitle, fragment.dialogMessage
                        )
                    } else {

                        AppUtils.showLoading(
                            requireContext = null,
                            progressBar = fragment.progressBar,
                            isRemoveAllPauseTimerShow = false, dialogCallback = fragment.dialogCallback
                        )
                        AppUtils.syncBlockerItems(arrayListOf(it), false
                        ) {
                        }
                    }

                }
            }
        } else {
            // This branch uses blockerList and the raw index rather than appList and
            // selectedIndex. It also leaves selectedIndex unchanged.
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
            AppDatabase.instance?.blockerXDao()?.also { todoDao ->
                todoDao.getByUid(fragment.blockerList[index].uid)?.also {
                    AppUtils.showLoading(
                        requireContext = null,
                        progressBar = fragment.progressBar,
                        isRemoveAllPauseTimerShow = false, dialogCallback = fragment.dialogCallback
                    )
                    AppUtils.syncBlockerItems(
                        arrayListOf(it),
                        false
                    ) {
                    }
                }
            }
        }
    }
}
