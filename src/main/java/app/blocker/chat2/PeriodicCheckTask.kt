package app.blocker.chat2

import io.dalberia.blockes.BlockerApplication
import java.util.TimerTask

/**
 * PeriodicCheckTask — TimerTask that runs the periodic check with the application context.
 */
class PeriodicCheckTask : TimerTask() {

    /**
     * Uses the application context because a timer task has no view or activity of its own.
     */
    override fun run() {
        AppUtils.runPeriodicCheck(BlockerApplication.getAppContext())
    }
}
