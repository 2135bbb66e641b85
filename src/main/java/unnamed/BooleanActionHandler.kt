/*
 * Adapts one Boolean-result callback to many call sites: the constructor's caseIndex picks the
 * branch that runs, and target is cast to the type that branch expects, so the two must match or
 * the cast throws ClassCastException. Depending on the branch, the success flag updates chat
 * activity UI and shared preference fields, starts a Firebase callable for parent email
 * verification, advances access-code dialogs, toggles a blocker window container, or is forwarded
 * to subscription status callbacks. Beyond the two constructor values, nothing is kept between
 * calls.
 */
package unnamed

import app.logging.Logger
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.tasks.ViewIds
import app.listeners.ChatReportSubmitLambda
import app.listeners.ChatSetupLambda
import app.listeners.PcEmailDialogListener
import app.listeners.PcSignUpClickListener
import app.listeners.PcSignUpFailureListener
import app.listeners.PendingRequestResultHandler
import app.blocker.chat2.AppUtils
import app.blocker.chat2.BlockerWindow
import app.billing.ui.BillingManager
import app.billing.ui.RedeemResultCallback
import app.billing.ui.SubscriptionFailCallback
import app.billing.ui.SubscriptionStatusCallback
import app.accesscode.dialog.AccessCodeDialog
import app.accesscode.dialog.VerifyEmailResendClickListener
import app.accesscode.dialog.PcEmailResetDialog
import app.blocker.core.dialogs.SignUpCallback
/**
 * Implements (Boolean) -> Unit, so an instance can be passed wherever a Boolean lambda is
 * expected; an index outside 0 to 11 makes invoke throw NullPointerException.
 */
class BooleanActionHandler(val caseIndex: Int, val target: Any) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        when (caseIndex) {
            0 -> {
                val handler = target as PendingRequestResultHandler
                // Loading is cleared before success is checked, so the spinner stops on both
                // outcomes.
                ChatOneToOneActivity.setLoading(handler.activity, false)
                if (success) {
                    try {
                        // Cancelling notifications is wrapped so that a failure here still lets
                        // the chat state reset and finish run.
                        val notifManager = handler.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notifManager.cancelAll()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Clears the stored partner data, thread role, thread id and message id list
                    // before finish, so a later chat starts with no thread left over.
                    BlockerXAppSharePref.CHAT_OTO_OTHER_USER_DATA = ""
                    BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ROLE = ""
                    BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID = ""
                    BlockerXAppSharePref.CHAT_OTO_OTHER_ROLE_MESSAGE_ID_LIST.clear()
                    handler.activity.finish()
                }
            }
            1 -> {
                val setup = target as ChatSetupLambda
                val chatActivity = setup.chatActivity
                // isClosed takes the raw flag, and the toolbar status follows it: true shows the
                // online string and false shows the offline string.
                chatActivity.isClosed = success
                // A missing or mistyped status view is caught and printed, and isClosed has
                // already been set by then.
                try {
                    chatActivity.findViewById<MaterialTextView>(ViewIds.txtToolbarOnlineStatsOTO)
                        .text = chatActivity.getString(if (success) R.string.online else R.string.offline)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                val report = target as ChatReportSubmitLambda
                ChatOneToOneActivity.setLoading(report.activity, false)
                if (success) {
                    // On success, messages are fetched again with false as the second argument; on
                    // failure, only a short toast is shown.
                    ChatOneToOneActivity.fetchMessages(report.activity, false)
                } else {
                    Toast.makeText(report.activity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                }
            }
            3 -> if (success) {
                val activity = target as PcSignUpClickListener
                val pcSignUpActivity = activity.pcSignUpActivity
                // Case 3 does nothing when success is false; otherwise the sign-up button is put
                // into loading before the email is read.
                pcSignUpActivity.setLoading(0, pcSignUpActivity.signUpButton)
                // A new access code is made on each invocation and is passed both to the server
                // and to PcEmailDialogListener, so both hold the same value.
                val accessCode = AppUtils.generateAccessCode()
                // Strips leading and trailing control characters and spaces
                val text = pcSignUpActivity.emailLayout!!.editText?.text?.toString()?.trim { it <= ' ' } ?: ""
                // An email that is empty after trimming skips the call entirely, with no message
                // shown.
                if (text.length != 0) {
                    val data = HashMap<String, String>()
                    data["userEmail"] = text
                    data["accessCode"] = accessCode
                    // Calls the emailVerificationParent callable with the userEmail and accessCode
                    // keys; both listeners run on the main thread so they can touch the activity's
                    // views.
                    FirebaseFunctions.getInstance()
                        .getHttpsCallable("emailVerificationParent")
                        .call(data)
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, PcEmailDialogListener(pcSignUpActivity, accessCode))
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, PcSignUpFailureListener(pcSignUpActivity))
                }
            }
            4 -> {
                if (success) {
                    val signUpCallback = target as SignUpCallback
                    // If either mode flag is set, onVerifiedWithMode runs; only when both are
                    // false does onVerifiedWithoutMode run.
                    if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                        AccessCodeDialog.onVerifiedWithMode(signUpCallback.dialog)
                    } else {
                        AccessCodeDialog.onVerifiedWithoutMode(signUpCallback.dialog)
                    }
                }
            }
            5 -> {
                if (success) {
                    // Asks for another verification email only on success; false is ignored.
                    PcEmailResetDialog.requestEmailVerification((target as VerifyEmailResendClickListener).dialog)
                }
            }
            6 -> {
                try {
                    val blockerWindow = target as BlockerWindow
                    val socialContainer = blockerWindow.socialContainer
                    if (success) {
                        // Success hides the social container and failure shows it; a null
                        // container throws inside the try and is printed and sent to Crashlytics.
                        socialContainer!!.visibility = View.GONE
                    } else {
                        socialContainer!!.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
            }
            7 -> {
                val statusCallback = target as SubscriptionStatusCallback
                // Cases 7 to 10 forward the flag as the second argument of onResult, with true as
                // the first, and do nothing when statusCallback is null.
                statusCallback.flow.statusCallback?.onResult(true, success)
            }
            8 -> {
                val fail = target as SubscriptionFailCallback
                fail.flow.statusCallback?.onResult(true, success)
            }
            9 -> {
                val manager = target as BillingManager
                manager.statusCallback?.onResult(true, success)
            }
            10 -> {
                val manager = target as BillingManager
                manager.statusCallback?.onResult(true, success)
            }
            11 -> {
                val callback = target as RedeemResultCallback
                if (success) {
                    // Only success pushes subStatus true to the user record, but SUB_STATUS and
                    // the plan status below are written on both outcomes.
                    AppUtils.updateUserField(false, "subStatus", true)
                }
                Logger.verbose("SUB_STATUS11==>>" + true)
                BlockerXAppSharePref.SUB_STATUS = success
                // The stored plan status is the payment id joined to the literal true whatever
                // success is; for example, payment id p1 gives p1_true.
                BlockerXAppSharePref.PREMIUM_PLAN_SUB_NAME_STATUS = callback.paymentId + "_" + true
                // The handler's callback is called last, so it sees the preferences already
                // updated.
                callback.handler.callback.onResult(true, success)
            }
            else -> throw NullPointerException()
        }
    }
}
