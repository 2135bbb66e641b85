/*
 * Discards the success result of setting the chat flag on start.
 */
package io.dalberia.blockes.activities

object StartedCallback : Function1<Boolean, Unit>{
  override fun invoke(success: Boolean) {
  }
}
