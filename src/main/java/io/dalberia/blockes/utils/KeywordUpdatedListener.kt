package io.dalberia.blockes.utils

import g1.a.b

import app.blocker.chat2.KeywordUpdateListener

/**
 * Only logs that the keywords were updated.
 */
class KeywordUpdatedListener : KeywordUpdateListener{
    override fun onKeywordUpdated() {
        b.a("$$&&==>>KeyWordUpdated")
    }

}
