/*
 * Checks the local database for any item that still has a null Firebase id. If one exists, it
 * shows loading, makes the progress bar visible and starts syncPendingItems, passing this same
 * action wrapped as ActionLambda(13, this). Otherwise it reports completion through
 * onAllItemsSynced. Every exception is printed and swallowed.
 */
package app.blocker.chat

import unnamed.ActionLambda
import android.view.View
import android.view.WindowManager
import androidx.room.Room
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase

class ChatLoadAction(
    @JvmField
    val owner: BlockAppOrWebFragment
) : () -> Unit {
    override fun invoke() {

        try {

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

            // If the database instance or DAO is null, the !! throws a NullPointerException. The
            // generic catch below swallows it, so neither syncing nor onAllItemsSynced happens.
            val todoDao = AppDatabase.instance?.blockerXDao()!!
            // A non-null result means at least one item has not been synced yet.
            if (todoDao.getWithNullFirebaseId() != null) {

                AppUtils.showLoading(
                    requireContext = null,
                    progressBar = owner.progressBar,
                    isRemoveAllPauseTimerShow = false, dialogCallback = owner.dialogCallback
                )
                owner.progressBar?.setVisibility(View.VISIBLE)

                AppUtils.syncPendingItems(
                    ActionLambda(13, this)
                )
            } else {
                // Called only when no row with a null Firebase id remains.
                owner.onAllItemsSynced()
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
