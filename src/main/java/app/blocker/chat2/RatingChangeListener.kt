package app.blocker.chat2

import unnamed.RatingRunnable
import android.content.Context
import android.os.Handler
import android.widget.RatingBar

/**
 * RatingChangeListener — handles ratingBar changes; performs goBackButton click then posts
 * a task with the rating bar after a 1 second delay.
 */
class RatingChangeListener(
    val host: BlockerWindow,
    @JvmField
    val context: Context
) : RatingBar.OnRatingBarChangeListener {

    /**
     * Any rating change, from the user or not, triggers go-back first and then the delayed task.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        host.goBackButton!!.performClick()

        // Handler() binds to the calling thread's looper, so this must run on a looper thread.
        Handler().postDelayed(
            RatingRunnable(0, this, ratingBar),
            1000L
        )
    }
}
