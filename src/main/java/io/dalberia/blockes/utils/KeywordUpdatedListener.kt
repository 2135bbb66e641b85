/*
 * Writes a verbose log line each time a keyword update is reported, and does nothing else.
 */
package io.dalberia.blockes.utils

import app.logging.Logger
import app.blocker.chat2.KeywordUpdateListener

class KeywordUpdatedListener : KeywordUpdateListener{
    override fun onKeywordUpdated() {
        Logger.verbose("$$&&==>>KeyWordUpdated")
    }

}
