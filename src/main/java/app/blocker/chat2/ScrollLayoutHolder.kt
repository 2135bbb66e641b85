/*
 * Pairs a nested scroll view with a linear layout, so both can be passed around as one value.
 */
package app.blocker.chat2

import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

class ScrollLayoutHolder(
    @JvmField
    val scrollView: NestedScrollView,
    @JvmField
    val layout: LinearLayout
)
