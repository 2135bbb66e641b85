/*
 * Shows a full-width rating dialog with a close control and like and dislike spark buttons, and
 * logs an event each time it is created. Tapping either button plays its animation and attaches an
 * event listener. The dislike path reports false through callback and dismisses the dialog. The
 * like path hands over to PaymentActionListener.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.blocker.chat2.AppUtils
import app.tasks.ViewIds
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.sparkbutton.SparkButton

class ChatLikeDislikeDialog(context: Context): Dialog(context) {
    /**
     * Read only when an animation ends, so it can be set any time before then; null drops the
     * result.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup sits inside this check, so with no window the dialog has no content and no
        // listeners.
        if (window != null) {
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(R.layout.chat_like_dislike_dialog)
            AppUtils.logEvent("chat_like_dislike_dialog_open")

            val imgClose: ImageView = findViewById(ViewIds.imgClose)
            imgClose.setOnClickListener(ClickActionListener(30, this))

            val btnChatLike: SparkButton = findViewById(ViewIds.btnChatLike)
            btnChatLike.setOnClickListener(LikeClickListener(this))

            val btnChatDislike: SparkButton = findViewById(ViewIds.btnChatDislike)
            btnChatDislike.setOnClickListener(DislikeClickListener(this))
        }

    }
}
