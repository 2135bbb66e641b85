/*
 * Caches the views of one browser row for UnsupportedBrowserListAdapter, which fills these fields
 * when it inflates the row and keeps the holder in the row's tag.
 */
package app.blocker.adapter

import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

class UnsupportedBrowserHolder(adapter: UnsupportedBrowserListAdapter) {
    var icon: ImageView? = null
    var title: TextView? = null
    var text: TextView? = null
    var card: MaterialCardView? = null
    var check: ImageView? = null
}
