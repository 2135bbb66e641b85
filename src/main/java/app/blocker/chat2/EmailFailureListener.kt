/*
 * Handles a failed Task by logging the exception, then hiding the progress and showing a timed
 * can't-send message through the host window.
 */
package app.blocker.chat2

import android.content.Context
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener
import io.dalberia.blockes.R

/**
 * EmailFailureListener — handles email-send failures; resets the progress and shows the
 * successfully_sent_cant_send message.
 */
class EmailFailureListener(
    val host: BlockerWindow,
    val progressBar: ProgressBar,
    val actionButton: Button,
    val statusView: TextView,
    val context: Context
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        Crashlytics.logException(e)
        // The view updates have their own try, so an exception while updating them is logged to
        // Crashlytics and not rethrown from the Task callback.
        try {
            // Progress is turned off before the message, so the button is restored even if showing
            // the message throws.
            host.toggleProgress(progressBar, actionButton, false)
            host.showTimedMessage(
                statusView,
                context.getString(R.string.successfully_sent_cant_send)
            )
        } catch (e2: Exception) {
            e2.printStackTrace()
            Crashlytics.logException(e2)
        }
    }
}
