package app.blocker.chat2

/**
 * The shared holder of the screen's view animations; the collapse step only takes hold of it.
 */
object ViewAnimations
