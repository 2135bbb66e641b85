/*
 * Single-method callback that delivers two Boolean results in one call.
 */
package app.billing.ui

fun interface BooleanPairCallback { fun onResult(first: Boolean, second: Boolean) }
