/*
 * Forwards each click to ChatOneToOneActivity.showChatMenu with the held activity and the clicked
 * view.
 */
package app.listeners

import android.view.View
import io.dalberia.blockes.activities.ChatOneToOneActivity

class ChatViewClickListener(private val activity: ChatOneToOneActivity) : View.OnClickListener {

    override fun onClick(view: View) = ChatOneToOneActivity.showChatMenu(activity, view)
}
