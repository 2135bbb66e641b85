/*
 * Handles the chat button by checking conditions in a fixed order: a signed-in user, the
 * enrollment flag, a chat username, a supported device language, and a report count below 3. The
 * first failed check shows a toast or a non-cancelable dialog and stops. If every check passes and
 * no conversation is stored, it prepares the shared ChatDisclaimerDialog with
 * ChatRequestDialogAction as its accept action. That dialog is shown only the first time; later
 * clicks run the accept action directly. With a stored conversation, it hides progress and opens
 * ChatOneToOneActivity. Users with 3 or more reports can still open an existing thread.
 */
package app.blocker.chat

import io.dalberia.blockes.BlockerApplication
import android.widget.Toast
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.WindowManager
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.blocker.dialogs.ChatDisclaimerDialog
import app.accesscode.dialog.ChatUsernameDialog
import app.accesscode.dialog.EnrollTalkDialog
import java.util.Locale

class ChatButtonClickListener(
    val owner: BlockAdultFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {

        AppUtils.logEvent("chatButtonClick")

        if (AppUtils.getCurrentUser() == null) {

            // The fragment context may be null once it is detached, so the toast falls back to the
            // application context.
            Toast.makeText(owner.context ?: BlockerApplication.context(), R.string.sign_in_required, Toast.LENGTH_SHORT).show()
        } else if (!BlockerXAppSharePref.IS_ENTROLL_TO_TALK) {

            val dialog: Dialog = EnrollTalkDialog(owner.activity!!)
            dialog.setCancelable(false)
            dialog.show()
        } else if (BlockerXAppSharePref.CHAT_USERNAME.isEmpty()) {

            val dialog: Dialog = ChatUsernameDialog(owner.activity!!)
            dialog.setCancelable(false)
            dialog.show()
        } else if (!BlockerXAppSharePref.CHAT_SUPPORTED_LANGUAGE.contains(Locale.getDefault().language)
            && !BlockerXAppSharePref.CHAT_SUPPORTED_LANGUAGE.contains("all")) {

            // This branch is reached when CHAT_SUPPORTED_LANGUAGE contains neither the device
            // language code nor "all". For example, a device language of "fr" with only "en"
            // listed lands here.
            Toast.makeText(owner.context ?: BlockerApplication.context(), R.string.this_feture_is_coming_soon, Toast.LENGTH_SHORT).show()
        } else if (AppUtils.getUserData().reportCount < 3) {

            // Both values empty means no ongoing one-to-one conversation. If either one is set,
            // the user goes straight to the chat screen instead.
            if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.isEmpty() && BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA.isEmpty()) {

                val context = owner.context!!
                // One dialog instance is kept across clicks and built with the first context seen.
                // Its title, message and onAccept are overwritten on every click.
                if (ChatDisclaimerDialog.instance == null) {
                    ChatDisclaimerDialog.instance = ChatDisclaimerDialog(context)
                }
                val dialog: ChatDisclaimerDialog? = ChatDisclaimerDialog.instance
                if (dialog != null) {
                    val title = owner.getString(
                        R.string.chat_disclaimer_alert_title
                    )
                    val message = owner.getString(
                        R.string.chat_disclaimer_alert_message
                    )
                    // onAccept is assigned before the dialog is shown or invoked, so both the
                    // accept button and the direct call below run ChatRequestDialogAction.
                    dialog.onAccept = ChatRequestDialogAction(
                        this)
                    dialog.title = title
                    dialog.message = message


                    // The counter makes the disclaimer appear once. At 0 it is shown and the
                    // counter becomes 1; later clicks take the else branch. The increment runs
                    // even when show() threw.
                    if (BlockerXAppSharePref.CHAT_DISCAIMER_ONE_TIME_DIALOG_COUNT < 1) {
                        dialog.setCancelable(false)

                        try {

                            dialog.show()
                        } catch (e: WindowManager.BadTokenException) {

                            e.printStackTrace()
                            Crashlytics.logException(e)
                        } catch (e: java.lang.Exception) {

                            e.printStackTrace()
                            Crashlytics.logException(e)
                        }
                        BlockerXAppSharePref.CHAT_DISCAIMER_ONE_TIME_DIALOG_COUNT = BlockerXAppSharePref.CHAT_DISCAIMER_ONE_TIME_DIALOG_COUNT + 1
                    } else {
                        dialog.onAccept?.invoke()
                    }
                }
            } else {
                // Progress is hidden before opening the chat screen. If the activity is null, the
                // screen is not opened, but progress still stays hidden.
                BlockAdultFragment.showProgress(owner, false)
                if (owner.activity != null) {
                    owner.activity!!.startActivity(
                        Intent(owner.activity,
                            ChatOneToOneActivity::class.java))
                }
            }
        } else if (BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID.isEmpty()) {

            // Reached only when reportCount is 3 or more and no thread id is stored. With a stored
            // thread id, the next branch still opens the chat.
            Toast.makeText(owner.context ?: BlockerApplication.context(), R.string.chat_block_report_many_time, Toast.LENGTH_SHORT).show()
        } else if (owner.activity != null) {

            owner.activity!!.startActivity(
                Intent(owner.activity,
                    ChatOneToOneActivity::class.java))
        }
    }
}
