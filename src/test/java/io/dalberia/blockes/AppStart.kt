package io.dalberia.blockes

import android.app.Activity
import android.app.Application
import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import io.dalberia.blockes.activities.PcDecisionActivity
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.service.MyIntentService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does: the Application and the launcher activity from the manifest.
 * The splash's background work runs as the job scheduler would run it, and each screen that
 * opens is printed (title and texts) and saved as target/screens/<n>-<screen>.png.
 * With -Dstart.role=self the user then ticks the consent, continues and chooses "for myself".
 * Run: mvn -B test -Dtest=AppStart [-Dstart.role=self]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val app: Application = RuntimeEnvironment.getApplication()
    private var shown = 0

    @Test
    fun start() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // The work runs only if the launch scheduled MyIntentService. onHandleWork is reached
        // through reflection with isAccessible, and is called with operation 1, as the scheduler
        // would.
        if (scheduler.allPendingJobs.any { it.service.className == MyIntentService::class.java.name }) {
            val service = Robolectric.buildService(MyIntentService::class.java).create().get()
            MyIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
                .invoke(service, Intent(app, MyIntentService::class.java).putExtra("service_opration_idetifier", 1))
        }
        // follow returns null when nothing was started, and the launcher's screen stays current.
        screen = follow() ?: screen
        if (System.getProperty("start.role") == "self") {
            if (screen is SettingActivity) {
                screen.checkBox!!.isChecked = true
                screen.actionButton!!.performClick()
                screen = follow() ?: screen
            }
            if (screen is PcDecisionActivity) {
                // The card is looked up by its resource name.
                screen.findViewById<View>(app.resources.getIdentifier("cardAppForSelf", "id", app.packageName)).performClick()
                follow()
            }
        }
    }

    /** Opens the screens that were started, in turn; the last one stays. */
    private fun follow(): Activity? {
        var last: Activity? = null
        // Each screen opened may start another, so the loop ends only when no started activity is
        // left.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity ?: return last
            // Intents without a component name a screen of no class here, and are skipped.
            if (next.component == null) continue
            last = open(next)
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show(activity)
        return activity
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.simpleName}: ${activity.title}")
        texts(root).forEach { println("  $it") }
        // The decor view may not be laid out yet; a width of 0 is drawn as 480 and a height of 0
        // as 800.
        val width = maxOf(root.width, 480)
        val height = maxOf(root.height, 800)
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are numbered in the order shown, e.g. the third screen gets 3-<screen>.png.
        val file = File("target/screens/${++shown}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.path}")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped with all their children; a check box is printed as "[x] " or "[
        // ] " before its text.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf((if (view is CheckBox) "[${if (view.isChecked) "x" else " "}] " else "") + view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
