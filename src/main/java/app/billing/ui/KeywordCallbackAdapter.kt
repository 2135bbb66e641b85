package app.billing.ui

import app.blocker.chat2.KeywordUpdateListener

/**
 * Goes on with the next step once the keyword list is updated.
 */
class KeywordCallbackAdapter(val next: (Boolean) -> Unit) : KeywordUpdateListener {

    /** The premium screen's keyword check: done once the list is updated. */
    constructor(viewModel: PremiumViewModel) : this({ (viewModel.refreshCallback as PremiumPlanCallback?)?.onKeywordCheckDone() })

    override fun onKeywordUpdated() {
        next(true)
    }
}
