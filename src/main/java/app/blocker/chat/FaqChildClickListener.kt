/*
 * Child-click listener for the FAQ list that returns false for every click, which reports the
 * click as not handled.
 */
package app.blocker.chat

import android.view.View
import android.widget.ExpandableListView

object FaqChildClickListener : ExpandableListView.OnChildClickListener {
    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        return false


    }
}
