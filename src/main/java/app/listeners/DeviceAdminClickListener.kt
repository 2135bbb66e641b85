/*
 * Logs an analytics event when the device-admin button is tapped, then has AppUtils request
 * device-admin rights for the activity.
 */
package app.listeners

import android.view.View
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.activities.DeviceAdminPremissionActivity

class DeviceAdminClickListener(private val activity: DeviceAdminPremissionActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        AppUtils.logEvent("IntroDeviceAdminPremissionButtonClick")
        AppUtils.requestDeviceAdmin(activity)
    }

}
