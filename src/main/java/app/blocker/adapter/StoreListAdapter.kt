/*
 * Fills a ListView of store products, each row showing an animation, a label, preview and buy
 * buttons and a card. getView reuses a row's views through a StoreListHolder kept in the row's
 * tag. Each call resets every view that depends on the product, since a reused row may have shown
 * another one. The productId strings "free" and "null" decide how the price and the buy button
 * look. The product whose animation file matches BlockerXAppSharePref.ANIMATION_FILE is marked as
 * selected. The companion's storeSession is shared with BuyClickListener.
 */
package app.blocker.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import app.billing.ui.BillingManager
import app.blocker.chat.StoreAdapterListener
import app.blocker.model.StoreItem
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.ItemClickHandler

class StoreListAdapter(val activity: Activity, val context: Context, val products: List<StoreItem>) : BaseAdapter() {
    private val inflater: LayoutInflater
    var billingHelper = BillingManager()

    override fun getCount(): Int {
        return products.size
    }

    override fun getItem(position: Int): Any {
        return products[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var viewTemp = convertView
        // A fresh holder is built on each call, but it is replaced by the tagged one when a row is
        // reused.
        var holder = StoreListHolder(this)
        if (viewTemp == null) {
            viewTemp = inflater.inflate(R.layout.store_list, parent, false)
            holder.animation = viewTemp.findViewById(R.id.store_list_animation)
            holder.purchaseText = viewTemp.findViewById(R.id.store_list_purchase_text)
            holder.previewButton = viewTemp.findViewById(R.id.store_list_preview_button)
            holder.buyButton = viewTemp.findViewById(R.id.store_list_buy_button)
            holder.card = viewTemp.findViewById(R.id.store_list_card)
            holder.doneIcon = viewTemp.findViewById(R.id.store_list_done)
            holder.freeText = viewTemp.findViewById(R.id.store_list_free_text)
            viewTemp.tag = holder
        } else {
            holder = viewTemp.tag as StoreListHolder
        }
        holder.purchaseText!!.text = products[position].purchaseLabel
        // The animation is set only when a file is given; a reused row with no file shows none.
        if (products[position].animationFile != null) {
            holder.animation!!.setAnimation(products[position].animationFile)
            holder.animation!!.playAnimation()
        } else {
            holder.animation!!.cancelAnimation()
            holder.animation!!.setImageDrawable(null)
        }

        if (products[position].productId == "free") {
            holder.freeText!!.visibility = View.VISIBLE
            holder.buyButton!!.visibility = View.GONE
        } else {
            holder.freeText!!.visibility = View.INVISIBLE
            holder.buyButton!!.visibility = View.VISIBLE
        }

        // Listeners are set on every bind so each one carries the row's current position rather
        // than one left from an earlier use of the row.
        holder.previewButton!!.setOnClickListener(ItemClickHandler(3, position, this))

        holder.buyButton!!.setOnClickListener(BuyClickListener(this, position))
        holder.card!!.setOnClickListener(ItemClickHandler(4, position, this))

        // For example, id "free" hides the buy button and shows the free image. Id "null" keeps
        // the button visible but labels it purchased in green, and a tap on it then only toasts.
        // Any other id shows the purchase text and an accent-coloured buy button.
        if (products[position].productId != "null" && products[position].productId != "free") {
            holder.purchaseText!!.visibility = View.VISIBLE
            holder.buyButton!!.text = context.getString(R.string.store_buy)
            holder.buyButton!!.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            holder.purchaseText!!.visibility = View.GONE
            holder.buyButton!!.text = context.getString(R.string.store_purchased)
            holder.buyButton!!.setBackgroundColor(ContextCompat.getColor(context, R.color.greenDark))
        }

        // To check animation is selected or not.
        if (products[position].animationFile == BlockerXAppSharePref.ANIMATION_FILE) {
            holder.doneIcon!!.visibility = View.VISIBLE
            holder.card!!.setCardBackgroundColor(context.resources.getColor(R.color.light_blue))
        } else {
            holder.doneIcon!!.visibility = View.GONE
            holder.card!!.setCardBackgroundColor(context.resources.getColor(android.R.color.white))
        }

        return viewTemp!!
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    companion object {
        var storeSession: StoreAdapterListener? = null
        var previewSession: StoreAdapterListener? = null
    }
}
