package app.listeners

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import android.text.TextUtils
import app.blocker.chat2.RemoteConfigFetchListener
import app.blocker.chat2.UpdateConfigFactory
import io.dalberia.blockes.activities.ParentAppCompatActivity

class UpdateChecker(private val activity: ParentAppCompatActivity) : Runnable {
	override fun run() {
		val builder = UpdateConfigFactory.application(activity)
		builder.presenter = UpdateDialogPresenter(this)
		val config = UpdateConfigFactory(builder.context, builder.presenter)
		val remoteConfig = u0.k.c.v.g.c()
		val settingsConfig = u0.k.c.v.g.c()
		val settingsBuilder = u0.k.c.v.i()
		settingsBuilder.a(60L)
		val settings = u0.k.c.v.j(settingsBuilder, null)
		u0.k.a.c.e.q.e.f(settingsConfig.b, u0.k.c.v.f(settingsConfig, settings))
		val fetchTask = settingsConfig.a()
		(fetchTask as Task<Boolean>).addOnCompleteListener(TaskExecutors.MAIN_THREAD, RemoteConfigFetchListener(config, remoteConfig))
		if (remoteConfig.b("force_update_required")) {
			val forceUpdateCurrentVersion = remoteConfig.d("force_update_current_version")
			val versionName = UpdateConfigFactory.versionName(config.context)
			val appLink: String = remoteConfig.d("force_update_store_url")
			if (!TextUtils.equals(forceUpdateCurrentVersion, versionName)) {
				config.presenter?.showUpdateDialog(appLink)
			}
		}
	}
}
