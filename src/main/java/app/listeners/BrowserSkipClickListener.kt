/*
 * Handles the skip button on SetDefaultBrowserActivity. When AppUtils reports the app as the
 * default browser, skip goes ahead at once. A child setup jumps to MainChildActivity. Any other
 * setup records the skip and closes the activity with a cancel result. Otherwise a yes/no warning
 * is shown, with child wording when the activity is open for a child. Its buttons are
 * DialogClickListener3 instances with codes 4 and 5, and each is given this listener.
 */
package app.listeners

import unnamed.DialogClickListener3
import android.app.Activity
import android.content.Intent
import android.view.View
import app.blocker.chat2.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainChildActivity
import io.dalberia.blockes.activities.SetDefaultBrowserActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class BrowserSkipClickListener(@JvmField val activity: SetDefaultBrowserActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.logEvent("IntroSetDefaultBrowserSkipNextClick")
        // When a supported browser is already the default, skip just moves on with no warning.
        if (AppUtils.isDefaultBrowser(activity)) {
            if (activity.isOpenForChild) {
                val intent = Intent(activity, MainChildActivity::class.java)
                // NEW_TASK with CLEAR_TASK clears the whole back stack, so pressing back on the
                // child main screen cannot return to this setup screen.
                intent.flags =
                    (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            } else {
                // The caller gets RESULT_CANCELED with an empty Intent, while the shared flag
                // notes that this step was dealt with.
                BlockerXAppSharePref.IS_DEFAULT_BROWSER_SKIP_OR_SET = true
                val data = Intent()
                activity.setResult(Activity.RESULT_CANCELED, data)
                activity.finish()
            }
        } else {
            var titleDialog: String
            var messageDialog: String

            titleDialog = activity.getString(R.string.defaultBrowserSkipAlertTitle)
            messageDialog = activity.getString(R.string.defaultBrowserSkipAlertMessage)

            // The general title and message are loaded first, and the child wording replaces both,
            // so one dialog build serves either case.
            if (activity.isOpenForChild) {
                titleDialog = activity.getString(R.string.defaultBrowserSkipChildAlertTitle)
                messageDialog = activity.getString(R.string.defaultBrowserSkipChildAlertMessage)
            }
            // Not cancelable, so the dialog closes only through YES or NO.
            MaterialAlertDialogBuilder(activity)
                .setTitle(titleDialog)
                .setMessage(messageDialog)
                .setCancelable(false)
                .setPositiveButton(
                    activity.getString(R.string.YES),
                    DialogClickListener3(4, this)
                )
                .setNegativeButton(
                    activity.getString(R.string.NO),
                    DialogClickListener3(5, this)
                )
                .show()

        }
    }
}
