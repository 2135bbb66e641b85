/*
 * Declares a one-shot completion signal that carries no result.
 */
package app.blocker.chat2

interface CompletionCallback {

    fun onComplete()

}
