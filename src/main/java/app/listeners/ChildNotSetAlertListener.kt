/*
 * VoidCallback for an alert's OK action on MainActivity: it logs the click, then finishes the
 * activity.
 */
package app.listeners

import app.blocker.chat2.AppUtils
import app.blocker.chat2.VoidCallback
import io.dalberia.blockes.activities.MainActivity

class ChildNotSetAlertListener(private val activity: MainActivity) :
    VoidCallback {
    override fun onDone() {
        AppUtils.logEvent("ChildNotSetAlertOkClick")
        activity.finish()
    }
}
