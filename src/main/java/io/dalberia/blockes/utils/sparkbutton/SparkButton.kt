package io.dalberia.blockes.utils.sparkbutton

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.blocker.chat2.sparkbutton.SparkButtonEventListener

/**
 * An image button that pops when played; its listener hears when the pop starts and ends.
 */
class SparkButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var eventListener: SparkButtonEventListener? = null

    fun setEventListener(listener: SparkButtonEventListener?) {
        eventListener = listener
    }

    fun playAnimation() {
        // Set before starting, so the start callback already reports selected; nothing in this
        // class sets it back to false.
        isSelected = true
        val pop = AnimatorSet().apply {
            // Grows to 1.3 times and back to 1 on both axes over 400 ms, so the size ends where it
            // began.
            playTogether(
                ObjectAnimator.ofFloat(this@SparkButton, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this@SparkButton, "scaleY", 1f, 1.3f, 1f)
            )
            duration = 400
        }
        pop.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                eventListener?.onEventStart(this@SparkButton, isSelected)
            }

            override fun onAnimationEnd(animation: Animator) {
                eventListener?.onEventEnd(this@SparkButton, isSelected)
            }

            // A cancelled animation also calls onAnimationEnd afterwards, so the listener then
            // hears both cancel and end.
            override fun onAnimationCancel(animation: Animator) {
                eventListener?.onEventCancel(this@SparkButton, isSelected)
            }
        })
        pop.start()
    }
}
