/*
 * On a successful callable result, builds a confirmation text from the stored encrypted address,
 * shows it through the host window, then stops the progress.
 */
package app.blocker.chat2

import android.content.Context
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * EmailSentSuccessListener — handles email-send confirmation; updates status and UI.
 */
class EmailSentSuccessListener(
    val host: BlockerWindow,
    val context: Context,
    val statusView: TextView,
    val progressBar: ProgressBar,
    val actionButton: Button
) : OnSuccessListener<HttpsCallableResult> {

    override fun onSuccess(obj: HttpsCallableResult?) {
        try {
            // The text is the localized prefix followed by the decrypted PC_USERMAIL_SECRET passed
            // through AppUtils.formatEmail; the callable's returned data is not read.
            val message = context.getString(R.string.email_sent_successfully_to) +
                AppUtils.formatEmail(AppUtils.decrypt(BlockerXAppSharePref.PC_USERMAIL_SECRET))
            host.showTimedMessage(statusView, message)
            // Unlike the failure path, progress is hidden after the message, so this runs only if
            // building and showing the message did not throw.
            host.toggleProgress(progressBar, actionButton, false)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }
}
