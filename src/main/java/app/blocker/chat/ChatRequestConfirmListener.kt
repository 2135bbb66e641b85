/*
 * Handles the OK button of the chat request dialog. It shows progress on the BlockAdultFragment
 * reached through the owner chain. If that fragment has a chatHelper, it reads "chatThread/id"
 * once through ChatThreadListener wrapped in EmptyStringListener.
 */
package app.blocker.chat

import android.content.DialogInterface
import app.blocker.chat2.AppUtils
import app.blocker.chat2.EmptyStringListener

class ChatRequestConfirmListener(
    val owner: ChatRequestDialogAction
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        BlockAdultFragment.showProgress(owner.owner.owner, true)
        // Without a chatHelper, no read starts, and the progress shown above is not hidden here.
        if (owner.owner.owner.chatHelper != null) {

            val listener = ChatThreadListener(this)

            AppUtils.getDatabaseReference().child(
                "chatThread"
            ).child(
                "id"
            ).addListenerForSingleValueEvent(
                EmptyStringListener(
                    listener
                )
            )
        }
    }
}
