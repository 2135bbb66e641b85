/*
 * Builds a full-width dialog holding the chat user name form, logs its opening and wires the close
 * icon and the submit button. ChatUserNameClickListener validates the name and sends it.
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
import com.google.android.material.button.MaterialButton
import io.dalberia.blockes.R

/**
 * Dialog to enter user chat user name
 */
class ChatUsernameDialog(val dialogContext: Context) : Dialog(dialogContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All set-up sits inside this check, so without a window no content view, log event or
        // listeners are set.
        if (window != null) {
            // Lay the dialog out as if the status bar were hidden
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Full screen width, with the height wrapping the form.
            window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentView(R.layout.chat_user_name_dialog)
            AppUtils.logEvent("" + "enter_chat_user_name_dialog_open")

            val closeImage = findViewById<ImageView>(ViewIds.imgClose)
            closeImage.setOnClickListener(ClickActionListener(37, this@ChatUsernameDialog))

            val chatUserNameSubmit = findViewById<MaterialButton>(ViewIds.btnChatUserNameSubmit)
            chatUserNameSubmit.setOnClickListener(ChatUserNameClickListener(this@ChatUsernameDialog))
        }

    }



}
