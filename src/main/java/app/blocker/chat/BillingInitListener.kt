/*
 * Reacts to a billing initialization callback by restoring the purchase controls and acting on the
 * plan selected in owner.fragment. All state comes through owner.fragment: the progress bar, trial
 * button, selectedPlan, billing and activity. Plans 1 and 3 each start a purchase of a fixed
 * product id and log a matching event. Plan 4 opens a non-cancelable confirmation dialog instead,
 * whose positive button goes to DialogClickListener3 with code 14 and this listener.
 */
package app.blocker.chat

import unnamed.DialogClickListener3
import app.logging.Logger
import android.app.AlertDialog
import android.view.View
import app.billing.ui.BooleanPairCallback
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R

class BillingInitListener(@JvmField val owner: PurchaseClickListener) : BooleanPairCallback {

    /**
     * Both boolean arguments are ignored, so the reset and plan handling run the same whatever
     * they hold.
     */
    override fun onResult(first: Boolean, second: Boolean) {
        run {
            Logger.debug("setOnBillingInitialization==>>")
            // The spinner is hidden and the trial button shown before the plan branch, so the
            // screen is restored even for a plan that does nothing.
            owner.fragment.progressBar?.visibility = View.GONE
            owner.fragment.startTrialButton?.visibility = View.VISIBLE
            // Plan 2 and any value other than 1, 3 or 4 fall to else and start nothing.
            when (owner.fragment.selectedPlan) {
                1 -> {
                    owner.fragment.billing.startPurchase(
                        owner.fragment.activity,
                        "premium_one_new"
                    )
                    AppUtils.logEvent(
                        "PremiumFragment.free_trial.premium_once_new"
                    )
                    Logger.debug("monthly subscription")
                }
                3 -> {
                    owner.fragment.billing.startPurchase(
                        owner.fragment.activity,
                        "premium_twelve_new"
                    )
                    AppUtils.logEvent(
                        "PremiumFragment.free_trial.premium_twelve_new"
                    )
                    Logger.debug("annual subscription")
                }
                4 -> {
                    // If the fragment has no activity at this moment, no dialog appears and
                    // nothing else happens.
                    owner.fragment.activity?.let {
                        AlertDialog.Builder(it).apply {
                            setTitle(owner.fragment.getString(R.string.life_time_alert_title))
                            setMessage(owner.fragment.getString(R.string.life_time_alert_message_new))
                            setCancelable(false)
                            setPositiveButton(owner.fragment.getString(R.string.choice_continue), DialogClickListener3(14, this@BillingInitListener))
                            // Cancel has a null listener, so pressing it only closes the dialog.
                            setNegativeButton(owner.fragment.getString(R.string.cancel), null)
                        }.show()
                    }

                }
                else -> {}
            }
        }
    }
}
