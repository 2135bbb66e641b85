package unnamed

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.accesscode.dialog.AccessCodeDialog
import app.accesscode.dialog.EnrollTalkDialog
import app.accesscode.dialog.PcEmailResetDialog
import app.accesscode.dialog.ResultDialog
import app.accesscode.dialog.SendVerificationLambda
import app.accesscode.dialog.SetPinDialog
import app.accesscode.dialog.WhyNotFreeDialog
import app.blocker.chat.PremiumFragment
import app.blocker.chat2.AppUtils
import com.google.gson.Gson
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.AlertFlotingActivity
import io.dalberia.blockes.activities.PaymentWebViewActivity
import io.dalberia.blockes.activities.SignInActivity
import io.dalberia.blockes.model.SubscriptionStatusData
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * One click listener for many views: caseIndex picks the action and target is the screen, dialog
 * or context that the action works on.
 */
class ClickActionListener(val caseIndex: Int, val target: Any) : View.OnClickListener {

    /**
     * Each index expects its own target type; a target of another type fails with
     * ClassCastException at the click, and an index not listed throws.
     */
    override fun onClick(view: View?) {
        when (caseIndex) {
            // The alert's positive button runs the action of its type; the negative one closes it.
            0 -> AlertFlotingActivity.initAction(target as AlertFlotingActivity)
            1 -> (target as AlertFlotingActivity).onBackPressed()
            // Back from the chat screen.
            2 -> (target as Activity).onBackPressed()
            // The promotion card: on even opens it shares the browser extension, on odd ones it
            // opens the companion app's store page.
            6 -> openPromotion(target as Activity)
            // Manage subscription opens the cancel page; its result is handled under 9988.
            7 -> manageSubscription(target as Activity)
            // 8 ends the screen directly, while 9 goes through the activity's back handling.
            8 -> (target as Activity).finish()
            9 -> (target as Activity).onBackPressed()
            // Skipping the default-browser step is remembered so the step is not offered again.
            10 -> {
                AppUtils.logEvent("IntroSetDefaultBrowserSkipClick")
                BlockerXAppSharePref.IS_DEFAULT_BROWSER_SKIP_OR_SET = true
                (target as Activity).setResult(Activity.RESULT_CANCELED, Intent())
                // The result is set before finish, since the caller only receives a result set
                // before the screen closes.
                target.finish()
            }
            11 -> {
                (target as Activity).finish()
                // Called straight after finish so the screen closes without a transition
                // animation.
                target.overridePendingTransition(0, 0)
            }
            12 -> SignInActivity.startGoogleSignIn(target as SignInActivity)
            // The access-code keypad: delete, digits, letters and close.
            20 -> (target as AccessCodeDialog).pinField?.text?.let { if (it.isNotEmpty()) it.delete(it.length - 1, it.length) }
            // Appends the pressed key's own label, so every digit key shares this one index.
            21 -> (target as AccessCodeDialog).pinField?.append((view as TextView).text)
            // Turns the PIN field to capital-letter text input and brings up the soft keyboard.
            22 -> showLetterKeyboard(target as AccessCodeDialog)
            23 -> (target as AccessCodeDialog).dismiss()
            // Closing the small dialogs.
            19, 30, 34, 35, 37, 38, 56 -> (target as Dialog).dismiss()
            // Enrolling to talk lets the chat button go on to the chat name.
            36 -> {
                AppUtils.logEvent("enroll_to_talk_submit")
                BlockerXAppSharePref.IS_ENTROLL_TO_TALK = true
                (target as EnrollTalkDialog).dismiss()
            }
            // The self password: the signed-in user's e-mail with the pending password.
            52 -> {
                val dialog = target as SetPinDialog
                // Loading shows first so the dialog shows progress while the request runs. A
                // missing user e-mail or pending password is passed as an empty string, not null.
                SetPinDialog.setLoading(dialog, View.VISIBLE)
                AppUtils.checkAndRun(SendVerificationLambda(dialog, AppUtils.getCurrentUser()?.email ?: "", AppUtils.pendingPassword ?: ""))
            }
            53 -> {
                val dialog = target as ResultDialog
                dialog.dismiss()
                // Dismissed first, then onOk, so its action runs with the dialog already closing.
                dialog.onOk()
            }
            // The e-mail code must be the one that was sent.
            57 -> {
                val dialog = target as PcEmailResetDialog
                // Spaces around the typed code are ignored; a wrong code keeps the dialog open
                // with an error on the field.
                val entered = dialog.codeInput?.editText?.text?.toString()?.trim() ?: ""
                if (entered == dialog.accessCode) {
                    dialog.dismiss()
                    // Runs only after the dialog is dismissed, and is skipped when unset.
                    dialog.onVerfied?.invoke()
                } else {
                    dialog.codeInput?.error = dialog.context.getString(R.string.unlock_enter_right_code)
                }
            }
            // The premium screen: why it isn't free, and the plan choice (1 month, lifetime, year).
            85 -> WhyNotFreeDialog((target as PremiumFragment).requireContext()).show()
            // The plan numbers do not follow the button order: one month is 1, lifetime 4, a year
            // 3.
            86 -> selectPlan(target as PremiumFragment, 1)
            87 -> selectPlan(target as PremiumFragment, 4)
            88 -> selectPlan(target as PremiumFragment, 3)
            // The back button on the block overlay goes back through the accessibility service.
            93 -> (target as AccessibilityService).performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            else -> throw NullPointerException()
        }
    }

    private fun openPromotion(activity: Activity) {
        // Even counts, starting at 0, share the extension; odd counts open the store page.
        if (BlockerXAppSharePref.MAIN_ACTIVITY_OPEN_COUNT % 2 == 0) {
            AppUtils.logEvent("MainActivity.chrome_card_click")
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.blockerx_chrome_card_title))
            emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.blockerx_chrome_mail_message))
            // The chooser lets the user pick any app that takes plain text.
            activity.startActivity(Intent.createChooser(emailIntent, "Share via"))
        } else {
            AppUtils.logEvent("MainActivity.socialX_card_click")
            // The market link needs a store app; without one, the catch opens the store's web page
            // instead.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=io.dalberia.socialx")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=io.dalberia.socialx")))
            }
        }
    }

    private fun manageSubscription(activity: Activity) {
        // Missing or unreadable stored data gives null, and the page then opens with an empty
        // payment method and plan.
        val data = try {
            Gson().fromJson(BlockerXAppSharePref.SUB_STATUS_DATA, SubscriptionStatusData::class.java)
        } catch (e: Exception) {
            null
        }
        PaymentWebViewActivity.launch(activity, 2, 0, true, data?.paymentMethod ?: "", data?.planId ?: "")
    }

    private fun showLetterKeyboard(dialog: AccessCodeDialog) {
        val field = dialog.pinField ?: return
        // The field leaves its keypad input and takes text in capitals.
        field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        field.showSoftInputOnFocus = true
        // Focus comes first, since showSoftInput only acts on the focused view.
        field.requestFocus()
        (field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun selectPlan(fragment: PremiumFragment, plan: Int) {
        fragment.selectedPlan = plan
        // Refreshed right away so the prices match the plan just chosen.
        fragment.updatePriceViews()
    }
}
