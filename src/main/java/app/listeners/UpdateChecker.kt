/*
 * Checks Remote Config for a forced update and shows the update dialog when the configured version
 * differs from the installed version name. A fetch with a 60-second minimum interval is started
 * and passed to RemoteConfigFetchListener. The check below does not wait for that task, so it
 * reads whatever values are already active at this moment.
 */
package app.listeners

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.android.gms.tasks.TaskExecutors
import android.text.TextUtils
import app.blocker.chat2.RemoteConfigFetchListener
import app.blocker.chat2.UpdateConfigFactory
import io.dalberia.blockes.activities.ParentAppCompatActivity

class UpdateChecker(@JvmField val activity: ParentAppCompatActivity) : Runnable {
	override fun run() {
		val builder = UpdateConfigFactory.createRequest(activity)
		builder.listener = UpdateDialogPresenter(this)
		val config = UpdateConfigFactory(builder.context, builder.listener)
		val remoteConfig = FirebaseRemoteConfig.getInstance()
		val settingsConfig = FirebaseRemoteConfig.getInstance()
		val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
		settingsBuilder.setMinimumFetchIntervalInSeconds(60L)
		val settings = settingsBuilder.build()
		settingsConfig.setConfigSettingsAsync(settings)
		val fetchTask = settingsConfig.fetchAndActivate()
		fetchTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, RemoteConfigFetchListener(config, remoteConfig))
		if (remoteConfig.getBoolean("force_update_required")) {
			val forceUpdateCurrentVersion = remoteConfig.getString("force_update_current_version")
			val versionName = UpdateConfigFactory.getVersionName(config.context)
			val appLink: String = remoteConfig.getString("force_update_store_url")
			// TextUtils.equals treats two nulls as equal. Any other mismatch, such as "2.1"
			// against "2.0", shows the dialog with the store URL.
			if (!TextUtils.equals(forceUpdateCurrentVersion, versionName)) {
				config.updateListener?.showUpdateDialog(appLink)
			}
		}
	}
}
