/*
 * Handles the chat screen's popup menu. Disconnect logs an event and asks for confirmation. On OK
 * with another user loaded, it shows loading and asks the chat controller to disconnect that user,
 * then starts a new chat on success or shows a retry toast on failure. Report logs an event and
 * shows the activity's connecting dialog. Every item, known or not, is reported as handled by
 * returning true.
 */
package app.listeners

import android.widget.Toast
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import androidx.appcompat.widget.PopupMenu
class ChatMenuClickListener(
    @JvmField val activity: ChatOneToOneActivity
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The item is force-unwrapped, so a null item throws here.
        when (item!!.getItemId()) {
            R.id.menuDisconnect -> {
                AppUtils.logEvent("chatDisconnectButtonClick")
                val builder =
                    AlertDialog.Builder(activity)
                builder.setTitle(R.string.chat_disconnect_alert_dialog_title)
                builder.setMessage(R.string.chat_disconnect_alert_dialog_message)
                builder.setPositiveButton(
                    android.R.string.ok
                ) { dialogInterface, i ->
                    if (activity.otherUserData != null) {
                        // Only reached when another user is loaded; otherwise OK just closes the
                        // dialog.
                        activity.showLoading(true)
                        // chatController is force-unwrapped. The callback hides loading before it
                        // branches on the result.
                        activity.chatController!!.disconnectOtherUser(
                            activity.otherUserData!!
                        ) { disconnectSuccess: Boolean ->
                            activity.showLoading(false)
                            if (disconnectSuccess) {
                                activity.connectNewChat()
                            } else {
                                Toast.makeText(
                                    activity,
                                    R.string.something_wrong_try_again,
                                    0
                                ).show()
                            }
                        }
                    }
                }
                builder.setNegativeButton(
                    android.R.string.cancel
                ) { dialogInterface, _ -> dialogInterface.dismiss() }
                val alertDialog = builder.create()
                // The colours are set in the show listener because the dialog's buttons are only
                // available once it has been created and shown.
                alertDialog.setOnShowListener{
                    alertDialog.getButton(-1)
                        .setTextColor(
                            activity.resources.getColor(
                                R.color.black
                            )
                        )
                    alertDialog.getButton(-2)
                        .setTextColor(
                            activity.resources.getColor(
                                R.color.black
                            )
                        )
                }
                alertDialog.show()
                return true
            }
            R.id.menuReport -> {
                AppUtils.logEvent("reportButtonClick")

                // Delegates entirely to the activity's static helper and logs nothing further.
                ChatOneToOneActivity.showConnectingDialog(activity)


                return true
            }
            else -> return true
        }
    }

}
