/*
 * Caches the views of one store row so StoreListAdapter.getView can find them through the row's
 * tag instead of looking them up again; each field stays null until the adapter fills it when the
 * row is inflated.
 */
package app.blocker.adapter

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView

class StoreListHolder(adapter: StoreListAdapter) {
    var animation: LottieAnimationView? = null
    var purchaseText: TextView? = null
    var previewButton: Button? = null
    var buyButton: Button? = null
    var card: CardView? = null
    var doneIcon: ImageView? = null
    var freeText: ImageView? = null
}
