/*
 * Handles the result of building a short dynamic referral link for ReferEarnActivity. On success
 * with a signed-in user, it appends the link to the invite message and opens a share chooser for
 * plain text. Without a user it shows a sign-in toast instead. A failed task is only logged.
 */
package app.listeners

import android.widget.Toast
import app.logging.Logger
import android.content.Intent
import app.blocker.chat2.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ReferEarnActivity

class ReferLinkCompleteListener<TResult>(private val activity: ReferEarnActivity) :
    OnCompleteListener<ShortDynamicLink> {
    override fun onComplete(task: Task<ShortDynamicLink>) {
        if (task.isSuccessful) {
            val shortLink = task.result!!.shortLink
            val shortLinkResult = task.result!!
            Logger.verbose("onComplete: shortLink==>>$shortLink")

            if (AppUtils.getCurrentUser() == null) {
                // The literal 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, R.string.sign_in_required, 0)
                    .show()
                return
            }

            var msg = activity.getString(R.string.invite_link_message_update) + shortLink
            // trimIndent strips the common leading indentation and any blank first and last lines
            // from the resource text before sharing.
            msg = msg.trimIndent()

            String.format(
                "<p>Let's play MyExampleGame together! Use my <a href=\"%s\">referrer link</a>!</p>",
                shortLink
            )

            // The chooser lets the user pick any app that accepts ACTION_SEND with text/plain.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TEXT, msg)
            activity.startActivity(
                Intent.createChooser(
                    share,
                    activity.getString(R.string.invite_intent_choose_share_title)
                )
            )
        } else {
            val exception = task.exception
            Logger.verbose("onComplete: ==>>$exception")
        }
    }
}
