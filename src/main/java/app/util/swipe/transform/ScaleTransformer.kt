package app.util.swipe.transform

import android.view.View

/**
 * Shrinks the items away from the centre: the centred one has full size, the others
 * minScale; scaleRange is what the centred one gains.
 */
class ScaleTransformer {
    var minScale = 0.8f
    var scaleRange = 0.2f

    /** position is the item's distance from the centre, in items (0 centred). */
    fun transformItem(item: View, position: Float) {
        // The distance is capped at 1. With the defaults, 0 gives 1.0, 0.5 gives 0.9, and 1 or
        // more gives 0.8.
        val scale = minScale + scaleRange * (1f - minOf(1f, Math.abs(position)))
        item.scaleX = scale
        item.scaleY = scale
    }
}
