/*
 * Keeps a step description in sync with the guide picture that a DiscreteScrollView settles on. It
 * maps each new adapter position to a step index and hands that index and step to the dialog.
 */
package app.accesscode.dialog

import androidx.recyclerview.widget.RecyclerView
import app.util.swipe.ItemSelectionListener
import app.blocker.model.GuideStep
import io.dalberia.blockes.utils.discretescrollview.DiscreteScrollView

class DiscreteScrollItemListener(val adapter: AddWidgetGuideDialog, val callback: ItemSelectionListener<*>, val items: ArrayList<GuideStep>) : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder?> {

    /** The step in the centre is described above the pictures. */
    override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
        // The adapter position goes through callback.getRealPosition first, and the result is used
        // as the index into items.
        val step = callback.getRealPosition(adapterPosition)
        // The index must lie within items, or the list lookup throws.
        adapter.showStep(step, items[step])
    }
}
