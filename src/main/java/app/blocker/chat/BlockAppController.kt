/*
 * Handles a tap on row position of the fragment's block list by reading that row's stored BlockerX
 * by uid. If accessGranted, it syncs the row and, through SaveBlockerAction, a rebuilt copy.
 * Otherwise, if ASK_ACCESS_CODE is set, it opens the access code dialog first. In the remaining
 * case it syncs the row alone and refreshes it.
 */
package app.blocker.chat

import androidx.room.Room
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.utils.BlockerXAppSharePref

class BlockAppController(
    val fragment: BlockAppOrWebFragment
){
   fun handleBlockItem(position:Int,packageName:String?,accessGranted:Boolean){

       // Builds the shared database on first use. allowMainThreadQueries lets the synchronous
       // getByUid below run on the calling thread, and the listed migrations upgrade older schema
       // versions.
       if (AppDatabase.instance == null) {
           val builder = Room.databaseBuilder(BlockerApplication.appContext(), AppDatabase::class.java, "blockerX-database")
           builder.allowMainThreadQueries()
           builder.addMigrations(AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_2_4)
           AppDatabase.instance = builder.build()
       }
    
       val blockerX = AppDatabase.instance?.blockerXDao()?.getByUid(fragment.blockItems[position].uid)
       if (accessGranted) {
           AppUtils.showLoading(null, fragment.progressView, false, fragment.contentContainer)
           val blockName = blockerX?.blockName
           val blockPackageName = blockerX?.packageName
           val blockerXList = ArrayList<BlockerX>()
           // Throws if no row has that uid.
           blockerXList.add(blockerX!!)

           AppUtils.syncBlockerItems(blockerXList, false, SaveBlockerAction(this, blockName, blockPackageName, position))
       } else if (BlockerXAppSharePref.ASK_ACCESS_CODE) {
           fragment.selectedPosition = position
           packageName!!
               AppUtils.showAccessCodeDialog(12, BlockAppOrWebFragment::class.java.name, fragment.fragmentManager, fragment.pinCallbackA, fragment.pinCallbackB)
       
       } else {
        // A missing row throws here too instead of syncing.
        blockerX ?: throw NullPointerException()
        AppUtils.showLoading(null, fragment.progressView, false, fragment.contentContainer)
        val blockerXList = ArrayList<BlockerX>()
        blockerXList.add(blockerX)

            AppUtils.syncBlockerItems(blockerXList, false, {
                fragment.recyclerView!!.adapter!!.notifyItemChanged(position)
            })
       }
   }

}
