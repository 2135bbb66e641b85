/*
 * Sends each progress value as an in-process local broadcast with action SplashData and a Float
 * extra progressValue, for receivers registered with LocalBroadcastManager.
 */
package app.blocker.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.dalberia.blockes.service.MyIntentService

class ProgressBroadcaster(private val service: MyIntentService) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        val intent = Intent("SplashData")
        intent.putExtra("progressValue",progress)
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent)
    }

}
