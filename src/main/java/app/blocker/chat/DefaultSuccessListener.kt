package app.blocker.chat

/**
 * Stateless singleton implementing u0.g.a.i.
 */
object DefaultSuccessListener : u0.g.a.i
