/*
 * Handles each keyword update by logging it and telling MyAccessibilityService to reload its
 * keywords.
 */
package app.blocker.chat2

import app.logging.Logger
import io.dalberia.blockes.service.MyAccessibilityService

 class KeywordUpdateAction : KeywordUpdateListener{

    override fun onKeywordUpdated() {
        Logger.debug("$$&&==>>KeyWordUpdated")
        MyAccessibilityService.reloadKeywords()
    }


}
