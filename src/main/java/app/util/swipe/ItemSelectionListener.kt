package app.util.swipe

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a list scroll round without end: the wrapped adapter's items repeat, and each position is
 * mapped back to the real one.
 */
class ItemSelectionListener<VH : RecyclerView.ViewHolder>(private val wrapped: RecyclerView.Adapter<VH>) :
    RecyclerView.Adapter<VH>() {

    /** The real position of a position in the endless list. */
    fun getRealPosition(position: Int): Int = if (wrapped.itemCount == 0) 0 else position % wrapped.itemCount

    /**
     * Int.MAX_VALUE makes the list practically endless. An empty wrapped adapter gives an empty
     * list rather than a division by zero.
     */
    override fun getItemCount(): Int = if (wrapped.itemCount == 0) 0 else Int.MAX_VALUE

    /**
     * With 5 real items, position 12 maps to 2.
     */
    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(getRealPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = wrapped.onCreateViewHolder(parent, viewType)

    /**
     * The wrapped adapter binds the real position and never sees the endless one.
     */
    override fun onBindViewHolder(holder: VH, position: Int) = wrapped.onBindViewHolder(holder, getRealPosition(position))
}
