package io.dalberia.blockes.utils.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.swipe.Orientation as SwipeOrientation
import app.util.swipe.transform.ScaleTransformer

/**
 * A list that stops on one item at a time; the listeners hear which item is now in the centre,
 * and the transformer scales the items by their distance from it.
 */
class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /** Told when another item comes to rest in the centre. */
    interface OnItemChangedListener<T : ViewHolder?> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    val onItemChangedListeners = ArrayList<OnItemChangedListener<ViewHolder?>>()
    private val snapHelper = PagerSnapHelper()
    private var transformer: ScaleTransformer? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper makes each fling stop with one item centred, and notifyCurrentItem asks
        // it for that item.
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Listeners hear only when scrolling settles, so a drag past several items reports
                // just the one it stops on.
                if (newState == SCROLL_STATE_IDLE) notifyCurrentItem()
            }

            // Rescaled on every scroll step so the sizes follow the movement.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = applyTransformer()
        })
    }

    fun setOrientation(orientation: SwipeOrientation) {
        (layoutManager as LinearLayoutManager).orientation =
            if (orientation == SwipeOrientation.HORIZONTAL) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL
    }

    fun setItemTransformer(transformer: ScaleTransformer) {
        this.transformer = transformer
        // Applied at once so items already laid out are scaled without waiting for a scroll.
        applyTransformer()
    }

    private fun applyTransformer() {
        val transformer = transformer ?: return
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Signed distance in item widths: 0 is centred, negative is left. View width 1000,
            // child left 100 and width 400: (300 - 500) / 400 = -0.5. maxOf keeps a zero-width
            // child from dividing by zero.
            val distance = (child.left + child.width / 2f - centre) / maxOf(child.width, 1)
            transformer.transformItem(child, distance)
        }
    }

    private fun notifyCurrentItem() {
        // With no centred view, as in an empty list, no listener is called.
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val holder = getChildViewHolder(view)
        // adapterPosition can be RecyclerView.NO_POSITION while an adapter update is still
        // pending.
        onItemChangedListeners.forEach { it.onCurrentItemChanged(holder, holder.adapterPosition) }
    }
}
