/*
 * Receives whether a forgot-PIN request is still within an hourly limit. Over the limit, it resets
 * the button's progress state and shows a timed limit message. Within the limit in child or parent
 * mode, it calls the "pcForgotPin" callable with the email decrypted from preferences. Otherwise
 * it reads the current user's node once and passes the result to FriendCodeListener. On the
 * allowed paths this class does not touch the progress state itself; the listeners it creates get
 * the same progress bar, button and status view.
 */
package app.blocker.chat2

import android.content.Context
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.HashMap

class ForgotPinCallback(
    private val screen: BlockerWindow,
    private val progressBar: ProgressBar,
    private val button: Button,
    private val statusView: TextView,
    private val context: Context
) : (Boolean) -> Unit {

    override fun invoke(isWithinLimit: Boolean) {

        if (!isWithinLimit) {
            // Both UI calls are wrapped, so a failure here is logged and sent to Crashlytics
            // instead of reaching the caller.
            try {
                screen.toggleProgress(
                    progressBar,
                    button,
                    false
                )

                screen.showTimedMessage(statusView,
                    context.getString(R.string.ask_access_code_hourly_limit)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                Crashlytics.logException(ex)
            }
        } else {
            // Either flag alone selects the callable; the user-node path runs only when both are
            // false.
            if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {

                val inputMap = HashMap<String, String>()

                inputMap["userEmail"] = AppUtils.decrypt(
                    BlockerXAppSharePref.PC_USERMAIL_SECRET
                )

                // Failure and success listeners each run only for their own outcome, so the order
                // they are attached in does not change which one fires.
                com.google.firebase.functions.FirebaseFunctions.getInstance()
                    .getHttpsCallable(
                        "pcForgotPin"
                    )
                    .call(inputMap)
                    .addOnFailureListener(
                        EmailFailureListener(
                            screen,
                            progressBar,
                            button,
                            statusView,
                            context
                        )
                    ).addOnSuccessListener(
                        EmailSentSuccessListener(
                            screen,
                            context,
                            statusView,
                            progressBar,
                            button
                        )
                    )
            } else {

                // The uid is force-unwrapped outside any try, so with no signed-in user this
                // branch throws to the caller.
                val userRef = AppUtils.getDatabaseReference().child(AppUtils.getUserNodeName())
                    .child(AppUtils.getCurrentUser()?.uid!!)
                userRef.addListenerForSingleValueEvent(FriendCodeListener(
                    screen,
                    userRef,
                    context,
                    statusView,
                    progressBar,
                    button
                ))

            }

        }

    }

}
