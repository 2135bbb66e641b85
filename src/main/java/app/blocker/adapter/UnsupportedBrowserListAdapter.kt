/*
 * Fills a ListView of browsers, each row showing an icon picked from a fixed set of package names,
 * a title, a line of text and a card. The default browser's package is read once at construction
 * into selectedPackage. getView marks the matching row with a check mark, a bordered card and the
 * selected text. Rows are reused through an UnsupportedBrowserHolder kept in the row's tag.
 */
package app.blocker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.blocker.chat2.AppUtils
import app.blocker.model.AppChoice
import io.dalberia.blockes.R
import unnamed.ItemClickHandler

class UnsupportedBrowserListAdapter(val context: Context, val browsers: List<AppChoice>) : BaseAdapter() {
    private val inflater: LayoutInflater
    /**
     * Set once in init from AppUtils.getDefaultBrowserPackage, so a later change of default
     * browser shows only if this is reassigned and the list is redrawn.
     */
    var selectedPackage: String?

    override fun getCount(): Int {
        return browsers.size
    }

    override fun getItem(position: Int): Any {
        return browsers[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // A fresh holder is built on each call, but it is replaced by the tagged one when a row is
        // reused.
        var holder = UnsupportedBrowserHolder(this)
        if (view == null) {
            view = inflater.inflate(R.layout.unsupported_browser_list, parent, false)
            holder.icon = view.findViewById(R.id.unsupported_browser_list_icon)
            holder.title = view.findViewById(R.id.unsupported_browser_list_title)
            holder.text = view.findViewById(R.id.unsupported_browser_list_text)
            holder.card = view.findViewById(R.id.unsupported_browser_list_card)
            holder.check = view.findViewById(R.id.imgCheck)
            view.tag = holder
        } else {
            holder = view.tag as UnsupportedBrowserHolder
        }
        // Package names with no match here clear the icon, so a reused row shows no other
        // browser's icon.
        when (browsers[position].packageName) {
            "org.mozilla.rocket" -> holder.icon!!.setImageResource(R.drawable.firefoxlite)
            "com.brave.browser" -> holder.icon!!.setImageResource(R.drawable.brave)
            "com.opera.mini.native" -> holder.icon!!.setImageResource(R.drawable.operamini)
            "com.microsoft.emmx" -> holder.icon!!.setImageResource(R.drawable.edge)
            "com.opera.browser" -> holder.icon!!.setImageResource(R.drawable.opera)
            "com.android.chrome" -> holder.icon!!.setImageResource(R.drawable.chrome)
            "org.torproject.torbrowser" -> holder.icon!!.setImageResource(R.drawable.torbrowser)
            "com.instantbits.cast.webvideo" -> holder.icon!!.setImageResource(R.drawable.webvideocast)
            "org.mozilla.firefox" -> holder.icon!!.setImageResource(R.drawable.firefox)
            "com.vivaldi.browser" -> holder.icon!!.setImageResource(R.drawable.vivaldi)
            "com.nationaledtech.spinbrowser" -> holder.icon!!.setImageResource(R.drawable.spin)
            else -> holder.icon!!.setImageDrawable(null)
        }

        holder.title!!.text = browsers.get(position).title

        // Initially hide this view.
        holder.check!!.visibility = View.GONE
        holder.card!!.strokeWidth = 0
        // A row whose text is the download prompt, compared ignoring case, keeps that text and is
        // never marked selected, even if its package matches selectedPackage.
        if (browsers[position].chooseOption.equals(context.getString(R.string.unsupported_browser_download_text), ignoreCase = true)) {
            holder.text!!.text = browsers[position].chooseOption
        } else {
            // Package names compare ignoring case, so a null selectedPackage marks no row that has
            // a non-null package name.
            if (browsers[position].packageName.equals(selectedPackage, ignoreCase = true)) {
                holder.text!!.text = context.getString(R.string.selected)
                holder.check!!.visibility = View.VISIBLE
                // This border is cleared back to 0 above on the next bind of this row, so only the
                // currently matching row keeps it.
                holder.card!!.strokeWidth = 4
            } else {
                holder.text!!.text = browsers[position].chooseOption
            }
        }
        // A new handler is built on each bind with the row's current position and this adapter.
        holder.card!!.setOnClickListener(ItemClickHandler(5, position, this))
        return view!!
    }

    init {
        inflater = LayoutInflater.from(context)
        selectedPackage = AppUtils.getDefaultBrowserPackage(context)
    }
}
