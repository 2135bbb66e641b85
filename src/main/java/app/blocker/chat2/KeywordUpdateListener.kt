/*
 * Declares a no-argument hook that runs when keywords change.
 */
package app.blocker.chat2

interface KeywordUpdateListener {

    fun onKeywordUpdated()

}
