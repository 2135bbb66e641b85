/*
 * Resets the email limiter count to 0, sets EMAIL_LIMITER_WORKER when WorkManager runs it, and
 * always reports success.
 */
package io.dalberia.blockes.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.dalberia.blockes.utils.BlockerXAppSharePref

class EmailWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
            BlockerXAppSharePref.EMAIL_LIMITER = 0
            BlockerXAppSharePref.EMAIL_LIMITER_WORKER = true
            return ListenableWorker.Result.success()
    }
}
