package app.billing.ui

import app.blocker.chat2.KeywordUpdateListener

/**
 * Goes on with the next step once the keyword list is updated.
 */
class KeywordCallbackAdapter(val next: (Boolean) -> Unit) : KeywordUpdateListener {

    override fun onKeywordUpdated() {
        // Always true: this listener has no failure path.
        next(true)
    }
}
