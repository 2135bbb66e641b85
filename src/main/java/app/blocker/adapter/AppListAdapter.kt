/*
 * Shows a list of AppEntry rows in a RecyclerView, each with an icon, a label, the package name,
 * an image button and a bottom spacer. setAppList replaces the whole list and redraws every row.
 * onCreateViewHolder inflates a row, AppViewHolder looks up its views once, and onBindViewHolder
 * fills them from the entry at that position.
 */
package app.blocker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocker.chat.BlockItemHandler
import app.blocker.model.AppEntry
import io.dalberia.blockes.R
import unnamed.ItemClickHandler

class AppListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, so later edits to it are not announced to the
     * RecyclerView unless setAppList is called again.
     */
    var appList: List<AppEntry>
        private set
    var appFilter: BlockItemHandler? = null

    init {
        appList = ArrayList()
    }

    fun setAppList(appList: List<AppEntry>) {
        this.appList = appList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return appList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever builds AppViewHolder.
        val holderView: AppViewHolder = holder as AppViewHolder
        // Only the entry whose package name equals the blockappsite_app string uses its icon
        // drawable; every other entry uses the iconAlt drawable resource id.
        if (appList[position].packageName == context.getString(R.string.blockappsite_app)) {
            holderView.appIcon.setImageDrawable(appList[position].icon)
        } else {
            holderView.appIcon.setImageResource(appList[position].iconAlt)
        }
        holderView.appName.text = appList[position].label
        holderView.appType.text = appList[position].packageName
        // The entry's sortOrder value is passed here as a drawable resource id.
        holderView.deleteButton.setImageResource(appList[position].sortOrder)
        val longClickHandler = ItemClickHandler(
            2, position, this
        )
        holderView.deleteButton.setOnClickListener(longClickHandler)
        // Both branches set visibility because rows are reused; with five entries, only position 4
        // shows the spacer.
        if (position == appList.size - 1) {
            holderView.bottomSpace.visibility = View.VISIBLE
        } else {
            holderView.bottomSpace.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.block_app_or_web_fragment_listitem, parent, false
        )
        return AppViewHolder(v)
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appIcon: ImageView = itemView.findViewById(R.id.blocker_fragment_listitem_image)
        var appName: TextView = itemView.findViewById(R.id.blocker_fragment_listItem_website_name)
        var appType: TextView = itemView.findViewById(R.id.blocker_fragment_listitem_webOrApp)
        var deleteButton: ImageView = itemView.findViewById(R.id.blocker_fragment_listItem_delete)
        var bottomSpace: LinearLayout = itemView.findViewById(R.id.llBottomSpace)

    }
}
