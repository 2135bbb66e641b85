package app.billing.ui

import app.billing.ui.PremiumViewModel.RefreshCallback
import app.blocker.chat2.AppUtils

/**
 * Refresh callback that reloads coin data for the current user.
 */
class PremiumPlanCallback(
    val owner: PremiumViewModel
) : RefreshCallback {
    fun refresh() {
        // A null uid is passed through as is when no user is signed in.
        AppUtils.getUserReference(AppUtils.getCurrentUser()?.uid).addListenerForSingleValueEvent(
            CoinTransactionListener2(owner)
        )
    }

    fun refreshCoinPlan() {
        owner.chatData.value = AppUtils.getUserData()
    }

    /** The keyword list is current: the user's data is published. */
    fun onKeywordCheckDone() = refreshCoinPlan()

    /** The premium state is uploaded: the coins are read again. */
    fun onPremiumReady() = refresh()
}
