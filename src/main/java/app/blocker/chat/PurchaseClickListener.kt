/*
 * Starts checkout for the plan selected on PremiumFragment. Stripe checkout in
 * PaymentWebViewActivity is used only in self mode with store option 1. Every other combination
 * goes through the fragment's BillingManager. Signed-out users are sent to SignInActivity with the
 * plan and store option instead.
 */
package app.blocker.chat

import app.logging.Logger
import android.app.AlertDialog
import android.view.View
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PaymentWebViewActivity
import io.dalberia.blockes.activities.SignInActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.accesscode.dialog.StoreConfig
import app.blocker.chat2.AppUtils
import unnamed.DialogClickListener2

class PurchaseClickListener(@JvmField val fragment: PremiumFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Store mode 1 is Stripe
        if (BlockerXAppSharePref.IS_APP_FOR_SELF && StoreConfig.selectedOption == 1) {
            when (fragment.selectedPlan) {
                1 -> {
                    AppUtils.logEvent("PremiumFragment.free_trial.premium_once.stripe")
                    Logger.debug("monthly subscription")
                }
                3 -> {
                    AppUtils.logEvent("PremiumFragment.free_trial.premium_twelve.stripe")
                    Logger.debug("annual subscription")
                }
                4 -> {
                    AppUtils.logEvent("PremiumFragment.free_trial.premium_life_time.stripe")
                    Logger.debug("life time subscription")
                }
            }
            if (AppUtils.getCurrentUser() != null) {
                // The lifetime plan needs confirmation first. DialogClickListener2 receives this
                // listener and handles the continue button, while cancel does nothing.
                if (fragment.selectedPlan == 4) {
                    fragment.activity?.let {
                        AlertDialog.Builder(it)
                            .setTitle(fragment.getString(R.string.life_time_alert_title))
                            .setMessage(fragment.getString(R.string.life_time_alert_message_new))
                            .setCancelable(false)
                            .setPositiveButton(
                                fragment.getString(R.string.choice_continue),
                                DialogClickListener2(1, it, this))
                            .setNegativeButton(fragment.getString(R.string.cancel), null)
                            .show()
                    }
                } else {
                    // Plans 1 and 3 open the payment page directly with the selected plan, and a
                    // screen opened as a dialog then closes its host activity.
                    val requireActivity = fragment.activity!!
                    PaymentWebViewActivity.launch(requireActivity, 1, fragment.selectedPlan, false, "", "")
                    if (fragment.openAsDialog) {
                        fragment.activity?.finish()
                    }
                }
            } else {
                // The plan and store option are passed along with the sign-in launch, and a dialog
                // host is closed just as after checkout.
                SignInActivity.launchSignIn(
                    fragment.context!!,
                    1,
                    fragment.selectedPlan,
                    StoreConfig.selectedOption)
                if (fragment.openAsDialog) {
                    fragment.activity?.finish()
                }
            }
        } else {
            // On the Google Play path the button is hidden behind the progress bar while billing
            // starts, and BillingInitListener receives the outcome along with this listener. Here
            // openAsDialog never finishes the activity.
            if (AppUtils.getCurrentUser() != null) {
                fragment.progressBar?.visibility = View.VISIBLE
                fragment.startTrialButton?.visibility = View.GONE
                fragment.billing.initBilling(true, BillingInitListener(this))
            } else {
                SignInActivity.launchSignIn(fragment.context!!, 1, fragment.selectedPlan, StoreConfig.selectedOption)
            }
        }
    }
}
