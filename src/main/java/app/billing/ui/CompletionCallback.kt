/*
 * Single-method callback that signals a step has finished, with no result.
 */
package app.billing.ui

fun interface CompletionCallback { fun onComplete() }
