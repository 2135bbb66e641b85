package app.blocker.chat

/**
 * Stateless singleton implementing u0.g.a.j.
 */
object DefaultFailureListener : u0.g.a.j
