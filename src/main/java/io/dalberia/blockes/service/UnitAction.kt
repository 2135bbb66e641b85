/*
 * A single shared no-argument function whose call does nothing and returns Unit.
 */
package io.dalberia.blockes.service

object UnitAction : () -> Unit {
    override fun invoke() = Unit
}
