/*
 * Restarts the app from the splash screen once a settings flow ends, or asks the user to tick a
 * checkbox first. In child or parent mode the restart needs the activity's checkbox to be ticked.
 * Otherwise the settings activity is finished and the splash screen is opened in a cleared task.
 * ONE_TIME_STATUS records whether the restart went ahead.
 */
package app.listeners

import android.content.Intent
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.activities.SplashScreenActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class FinishAndRestartAction(private val activity: SettingActivity) : () -> Unit {
	override fun invoke() {
		restartApp()
	}


	fun restartApp() {
		// In child or parent mode an unticked checkbox shows a toast and leaves the activity open
		// instead of restarting.
		if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
			if (activity.checkBox!!.isChecked) {
				BlockerXAppSharePref.ONE_TIME_STATUS = true
				val intent = Intent(activity, SplashScreenActivity::class.java)
				// CLEAR_TASK together with NEW_TASK drops the existing back stack, so the splash
				// screen becomes the only activity.
				intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
				activity.startActivity(intent)
			} else {
				BlockerXAppSharePref.ONE_TIME_STATUS = false
				try {
					Toast.makeText(
						activity,
						R.string.setting_screen_enable_checkbox,
						Toast.LENGTH_SHORT
					).show()
				} catch (e: Exception) {
					e.printStackTrace()
					Crashlytics.logException(e)
				}
			}
		} else {
			BlockerXAppSharePref.ONE_TIME_STATUS = true
			activity.finish()
			val intent = Intent(activity, SplashScreenActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
			activity.startActivity(intent)
		}

	}

}
