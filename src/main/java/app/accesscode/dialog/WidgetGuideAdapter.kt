/*
 * Feeds the pictures of a widget-setup guide to a RecyclerView. The adapter makes one item per
 * GuideStep, and each holder shows that step's image.
 */
package app.accesscode.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.blocker.model.GuideStep
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R

class WidgetGuideAdapter(val items: List<GuideStep>) : RecyclerView.Adapter<WidgetGuideAdapter.WidgetGuideViewHolder>() {
    /**
     * The item count is the size of items, so an empty list shows nothing.
     */
    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: WidgetGuideViewHolder, position: Int) {
        // The drawable is loaded through the application context from the step's imageRes.
        holder.guideImage.setImageDrawable(BlockerApplication.context.getDrawable(items[position].imageRes))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetGuideViewHolder {
        // Inflating with attachToRoot false leaves attaching the view to the RecyclerView.
        return WidgetGuideViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_widget_guide_steps, parent, false))
    }


    inner class WidgetGuideViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The image view is looked up once, when the holder is created, and then reused on every
         * bind.
         */
        val guideImage: ImageView = view.findViewById(R.id.imgWidgetGuide)

    }


}
