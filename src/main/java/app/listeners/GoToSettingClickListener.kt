/*
 * On tap, it starts a device-info lookup whose callback shows a toast saying where to find the
 * accessibility setting for the detected manufacturer. It then flags that accessibility was
 * requested and that settings were opened, logs an event, and launches the system accessibility
 * settings for a result. The hint appears only when the lookup's callback fires, independent of
 * the settings launch.
 */
package app.listeners

import android.widget.Toast
import app.device.info.DeviceInfoLoader
import app.device.info.DeviceInfoCallback
import app.device.info.DeviceInfo
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.GoToSettingActivity
import java.util.Locale

class GoToSettingClickListener(private val activity: GoToSettingActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Shows a manufacturer-specific hint on where to find the accessibility setting
        val callback = object : DeviceInfoCallback {
            override fun onFinished(info: DeviceInfo, error: Exception?) {
                // A failed lookup shows no hint at all.
                if (error != null) {
                    return
                }
                // info.manufacturer is the device manufacturer
                val manufacturerValue = info.manufacturer.toLowerCase(
                    Locale.ENGLISH
                )
                // These are substring checks made in order, so the first match wins. Only Samsung
                // and Xiaomi get their own text; every other case shows goto_blockerx.
                if (manufacturerValue.contains("lg")) {
                    Toast.makeText(
                        activity,
                        R.string.goto_blockerx,
                        0
                    ).show()
                } else if (manufacturerValue.contains("huawei")) {
                    Toast.makeText(
                        activity,
                        R.string.goto_blockerx,
                        0
                    ).show()
                } else if (manufacturerValue.contains("moto")) {
                    Toast.makeText(
                        activity,
                        R.string.goto_blockerx,
                        0
                    ).show()
                } else if (manufacturerValue.contains("samsung")) {
                    Toast.makeText(
                        activity,
                        R.string.goto_acccessiblity_samsung,
                        0
                    ).show()
                } else if (manufacturerValue.contains("xiaomi")) {
                    Toast.makeText(
                        activity,
                        R.string.goto_acccessiblity_xiaomi,
                        0
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.goto_blockerx,
                        0
                    ).show()
                }
            }
        }
        // Device and model are filled from Build before load receives the callback.
        val loader = DeviceInfoLoader(activity, null)
        loader.device = Build.DEVICE
        loader.model = Build.MODEL
        loader.load(callback)
        // Both flags are set before the settings screen starts, so they are already true when the
        // activity gets its result or resumes.
        AppUtils.accessibilityRequested = true
        activity.settingOpened = true
        AppUtils.logEvent("GoToSettingActivity.go_to_setting_button_click")


        val intent = Intent(
            Settings.ACTION_ACCESSIBILITY_SETTINGS
        )
        // The result comes back to the activity's onActivityResult under request code 8001.
        activity.startActivityForResult( intent, 8001)

    }

}
