package app.blocker.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of what premium gives, one line per feature.
 */
class FeatureAdapter(val context: Context) : RecyclerView.Adapter<FeatureAdapter.FeatureHolder>() {

    /**
     * Assigning a new list does not notify the adapter; the caller must do so.
     */
    var items: List<String> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureHolder {
        val text = TextView(context)
        // Converts 8 dp to pixels: at density 2.0 that is 16 px, truncated by toInt.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        return FeatureHolder(text)
    }

    override fun onBindViewHolder(holder: FeatureHolder, position: Int) {
        holder.text.text = items[position]
    }

    override fun getItemCount() = items.size

    class FeatureHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
