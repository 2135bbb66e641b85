package app.blocker.chat

/**
 * Stateless singleton; the ad library interface it stood for has no members and no caller.
 */
object DefaultFailureListener
