/*
 * When an animation ends, sets the breath text to the breath-out string and starts the window's
 * zoom-out animation on it. The circle frame gets the same animation only if it is visible; start
 * and repeat events are ignored.
 */
package app.blocker.chat2

import android.content.Context
import android.view.animation.Animation
import io.dalberia.blockes.R

class BreathOutAnimationListener(
    private val screen: BlockerWindow,
    private val context: Context
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {

        screen.breathText!!.setText(context.getString(R.string.breath_out))
        screen.breathText!!.startAnimation(screen.zoomOutAnimation)

        // A frame that is hidden or gone is left without animation.
        if (screen.circleFrame!!.visibility == android.view.View.VISIBLE) {
            screen.circleFrame!!.startAnimation(screen.zoomOutAnimation)
        }

    }

    override fun onAnimationRepeat(animation: Animation) {

    }


}
