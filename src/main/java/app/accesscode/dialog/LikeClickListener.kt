/*
 * Plays the like button's animation, then attaches a PaymentActionListener built on this listener
 * to handle the animation's events.
 */
package app.accesscode.dialog

import android.view.View
import app.tasks.ViewIds
import io.dalberia.blockes.utils.sparkbutton.SparkButton

class LikeClickListener(val dialog: ChatLikeDislikeDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.findViewById<SparkButton>(ViewIds.btnChatLike).playAnimation()
        dialog.findViewById<SparkButton>(ViewIds.btnChatLike).setEventListener(PaymentActionListener(this))
    }

}
