package app.blocker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocker.model.AppEntry
import io.dalberia.blockes.R
import unnamed.ItemClickHandler

/**
 * The newly installed apps waiting for a decision: the row's block button (0) or its icon, to
 * allow (1), tells the listener.
 */
class NewInstalledListAdapter(private val context: Context) : RecyclerView.Adapter<NewInstalledListAdapter.Holder>() {

    fun interface Listener {
        fun onItemSelected(index: Int, packageName: String?, allow: Boolean)
    }

    /**
     * Holds the given list itself rather than a copy, so later changes to it show at the next
     * bind.
     */
    var items: List<AppEntry> = ArrayList()
    var listener: Listener? = null

    fun setList(list: List<AppEntry>) {
        items = list
        // The whole list is redrawn, because the new list may differ anywhere.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.block_app_or_web_fragment_listitem, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = items[position].label
        holder.packageName.text = items[position].packageName
        holder.block.setImageResource(R.drawable.ic_block_black_24dp)
        // Both listeners are replaced on each bind, so a recycled row reports the position it
        // shows now, not its old one.
        holder.block.setOnClickListener(ItemClickHandler(0, position, this))
        holder.icon.setOnClickListener(ItemClickHandler(1, position, this))
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * IDs come from the shared list item layout; its delete view serves here as the block
         * button.
         */
        val icon: ImageView = itemView.findViewById(R.id.blocker_fragment_listitem_image)
        val name: TextView = itemView.findViewById(R.id.blocker_fragment_listItem_website_name)
        val packageName: TextView = itemView.findViewById(R.id.blocker_fragment_listitem_webOrApp)
        val block: ImageView = itemView.findViewById(R.id.blocker_fragment_listItem_delete)
    }
}
