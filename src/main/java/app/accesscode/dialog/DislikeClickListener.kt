/*
 * Plays the dislike button's animation, then attaches a DislikeEventListener that reports the
 * choice when the animation ends.
 */
package app.accesscode.dialog

import android.view.View
import app.tasks.ViewIds
import io.dalberia.blockes.utils.sparkbutton.SparkButton

class DislikeClickListener(val dialog: ChatLikeDislikeDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.findViewById<SparkButton>(ViewIds.btnChatDislike).playAnimation()
        dialog.findViewById<SparkButton>(ViewIds.btnChatDislike).setEventListener(DislikeEventListener(this))
    }
}
