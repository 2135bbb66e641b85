/*
 * Handles a dialog button press by opening the supplied intent only when the app is not yet exempt
 * from battery optimization. If the check or the launch throws, it logs the error and opens the
 * system's battery-optimization settings list instead.
 */
package app.listeners

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.GoToBatteryOptimizationActivity

class BatteryOptimizationClickListener(
    private val activity: GoToBatteryOptimizationActivity,
    private val intent: Intent
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Set first, so it is true even when the app is already exempt and nothing opens, or when
        // the launch throws.
        activity.canNavigate = true
        try {
            val packageName = activity.packageName
            val pm = activity.getSystemService(
                Context.POWER_SERVICE
            ) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                // Assignment replaces any flags the intent already carried.
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
            // The fallback shadows the constructor's intent and is started without the new-task
            // flag.
            val intent = Intent()
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            activity.startActivity(intent)
        }
    }

}
