/*
 * On a keyword update, republishes user data through the view model's refresh callback, if one is
 * set.
 */
package app.billing.ui

import app.blocker.chat2.KeywordUpdateListener

class PremiumStatusCallback(
    val owner: PremiumViewModel
) : KeywordUpdateListener {
    override fun onKeywordUpdated() {
        (owner.refreshCallback as PremiumPlanCallback?)?.refreshCoinPlan()
    }
}
