package app.blocker.chat2

/**
 * Declares a no-argument done signal that says nothing about success or failure.
 */
interface VoidCallback {
   fun onDone()
}
