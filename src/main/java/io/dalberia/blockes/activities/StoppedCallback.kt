/*
 * Discards the success result of clearing the chat flag on stop.
 */
package io.dalberia.blockes.activities

object StoppedCallback : Function1<Boolean, Unit>{
  override fun invoke(success: Boolean) {
  }

}
