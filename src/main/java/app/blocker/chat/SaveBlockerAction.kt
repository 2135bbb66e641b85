/*
 * Callback run by BlockAppController's sync. It builds a new BlockerX from the stored name and
 * package, with webOrApp set to "3_" plus the name, so Foo gives "3_Foo". It then syncs the record
 * with the flag true and refreshes row position if the list has an adapter.
 */
package app.blocker.chat

import app.blocker.chat2.AppUtils
import io.dalberia.blockes.database.BlockerX

class SaveBlockerAction(
    val owner:BlockAppController,
    val blockName:String?,
    val packageName:String?,
    val position:Int
):()->Unit {
    override fun invoke() {
                    val blockerX = BlockerX()
                    blockerX.webOrApp = "3_" + blockName
                    blockerX.isSupported = true
                    // !! throws if either the name or the package was null.
                    blockerX.blockName = blockName!!
                    blockerX.packageName = packageName!!
                    val blockerXList = ArrayList<BlockerX>()
                    blockerXList.add(blockerX)
                    AppUtils.syncBlockerItems(blockerXList, true,{
                    val adapter = owner?.fragment?.recyclerView?.adapter
                    if(adapter!=null){
                        owner.fragment.recyclerView?.adapter?.notifyItemChanged(position)

                    }   
                    })

    }

}
