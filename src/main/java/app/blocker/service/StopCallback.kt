/*
 * Stops the service whenever a result arrives, ignoring both result flags.
 */
package app.blocker.service

import io.dalberia.blockes.service.MyIntentService

import app.billing.ui.BooleanPairCallback

class StopCallback(private val service: MyIntentService) : BooleanPairCallback {
    override fun onResult(success: Boolean, extra: Boolean) {
        this.service.stopSelf()
    }

}
