/*
 * Runs after sign-in finishes and routes the user onward. It first turns on the sign-in progress
 * state. On hasError it shows a toast and restarts at the splash screen in a fresh task. Otherwise
 * it simply closes unless the flow identifier is 1. For flow 1 with a selectedPlan extra, it opens
 * web checkout when paymentMethod is 1 and a Google billing purchase chosen by plan otherwise.
 * Plan 4 asks for confirmation first on both paths.
 */
package app.listeners

import unnamed.DialogClickListener3
import app.logging.Logger
import android.app.AlertDialog
import android.content.Intent
import android.widget.LinearLayout
import android.widget.Toast
import app.billing.ui.BooleanPairCallback
import app.blocker.chat2.AppUtils
import app.tasks.ViewIds
import com.google.android.gms.common.SignInButton
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PaymentWebViewActivity
import io.dalberia.blockes.activities.SignInActivity
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.utils.spinkit.SpinKitView
class SignInResultListener(@JvmField val activity: SignInActivity) : BooleanPairCallback {

    override fun onResult(
        isNew: Boolean,
        hasError: Boolean
    ) {
        Logger.verbose("setActionAfterSign==>>${activity.intent.getIntExtra("selectedPlan", 1)}")

        // Each view is cast to a nullable type, so a view that is not found is passed as null
        // rather than throwing.
        AppUtils.showLoading(
            activity.findViewByIdCached(ViewIds.bntGoogleSignIn) as SignInButton?,
            activity.findViewByIdCached(ViewIds.progressBarSignIn) as SpinKitView?,
            true,
            activity.findViewByIdCached(ViewIds.mainContainerSignIn) as LinearLayout?
        )

        if (hasError) {
            Toast.makeText(
                activity, R.string.premium_active, Toast.LENGTH_SHORT
            ).show()

            val intent = Intent(activity, SplashScreenActivity::class.java)
            // NEW_TASK with CLEAR_TASK drops the existing back stack, so the splash screen becomes
            // the task root and back cannot return to sign-in.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)

            activity.finish()
            // Zero animation ids suppress the transition when this screen closes. The same call
            // follows every finish in this class.
            activity.overridePendingTransition(0, 0)
        } else {
            // Any identifier other than 1 just closes the screen without starting a purchase.
            if (activity.signInFlowIdentifier != 1) {
                activity.finish()
                activity.overridePendingTransition(0, 0)
            } else {
                // In flow 1 without a selectedPlan extra nothing further happens, and the activity
                // stays open with the progress state set above.
                if (activity.intent.hasExtra("selectedPlan")) {
                    Logger.verbose("setActionAfterSign==hasExtra==>>${activity.intent.getIntExtra("selectedPlan", 1)}")

                    Logger.verbose(
                        "setActionAfterSign==selectedPaymentMethod==>>${
                            activity.intent.getIntExtra(
                                "paymentMethod", 3
                            )
                        }"
                    )
                    // The defaults are plan 1 and payment method 3, so a missing paymentMethod
                    // extra goes down the Google billing path.
                    val planType = activity.intent.getIntExtra("selectedPlan", 1)
                    // Payment method 1 opens the web checkout, anything else goes through Google billing
                    if (activity.intent.getIntExtra(
                            "paymentMethod", 3
                        ) == 1
                    ) {
                        Logger.verbose("setActionAfterSign==STRIPE OPEN==>>")
                        // Plan 4 needs confirmation. Continue passes planType to
                        // PreviewDialogClickListener, while cancel has no listener and only
                        // dismisses the dialog, leaving this activity open.
                        if (planType == 4) {
                            AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.life_time_alert_title))
                                .setMessage(activity.getString(R.string.life_time_alert_message_new))
                                .setCancelable(false)
                                .setPositiveButton(
                                    activity.getString(R.string.choice_continue),
                                    PreviewDialogClickListener(
                                        this@SignInResultListener, planType
                                    )
                                )
                                .setNegativeButton(
                                    activity.getString(R.string.cancel), null
                                )
                                .show()
                        } else {
                            // Other plans go straight to web checkout with method 1 and the plan
                            // type. Sign-in then closes so back does not return to it.
                            PaymentWebViewActivity.launch(
                                activity,
                                1,
                                planType,
                                false,
                                "",
                                ""
                            )
                            activity.finish()
                            activity.overridePendingTransition(0, 0)
                        }
                    } else {
                        Logger.verbose("setActionAfterSign==GOOGLE OPEN==>>")
                        // Example: plan 3 starts a "premium_twelve_new" purchase and logs its
                        // event. Plan values other than 1, 3 and 4, such as 2, match no branch and
                        // start nothing.
                        when (planType) {
                            1 -> {
                                // Neither purchase branch finishes the activity, so it stays open
                                // while the purchase runs.
                                activity.signInHelper.startPurchase(
                                    activity, "premium_one_new"
                                )
                                AppUtils.logEvent("PremiumFragment.free_trial.premium_once_new")
                                Logger.debug("monthly subscription")
                            }

                            3 -> {
                                activity.signInHelper.startPurchase(
                                    activity, "premium_twelve_new"
                                )
                                AppUtils.logEvent("PremiumFragment.free_trial.premium_twelve_new")
                                Logger.debug("annual subscription")
                            }

                            4 -> {
                                // Unlike the web path, both buttons here get a
                                // DialogClickListener3, with codes 6 and 7.
                                AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.life_time_alert_title))
                                    .setMessage(activity.getString(R.string.life_time_alert_message_new))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                        activity.getString(R.string.choice_continue),
                                        DialogClickListener3(
                                            6, this@SignInResultListener
                                        )
                                    )
                                    .setNegativeButton(
                                        activity.getString(R.string.cancel),
                                        DialogClickListener3(
                                            7, this@SignInResultListener
                                        )
                                    )
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

}
