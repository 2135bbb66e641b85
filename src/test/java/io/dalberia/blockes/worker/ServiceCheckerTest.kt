package io.dalberia.blockes.worker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.app.AlertDialog
import android.provider.Settings
import android.view.View
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.GoToBatteryOptimizationActivity
import io.dalberia.blockes.activities.GoToSettingActivity
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.activities.PcDecisionActivity
import io.dalberia.blockes.service.MyAccessibilityService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID
import java.util.concurrent.Executors

/** J35 and J29: the service checker tells the parent when the child's blocker has been silent for 8 hours, and asks for a service that is not running. */
@RunWith(RobolectricTestRunner::class)
class ServiceCheckerTest {

    /** The accounts stand-in lives as long as the test process: the next test starts signed out. */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Joda time is pinned in one test, and putting the system clock back keeps that from reaching
     * the next.
     */
    @After
    fun realClock() = DateTimeUtils.setCurrentMillisSystem()

    /** One run of the periodic worker, as WorkManager starts it. */
    private fun runWorker() {
        // doWork is called directly on the test thread, and the executor only serves the worker's
        // parameters.
        val executor = Executors.newSingleThreadExecutor()
        // This is run attempt 1 with no input and no tags, and the updaters return futures that
        // are never completed.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1,
            executor, WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        ServiveCheckerWorker(app, params).doWork()
        // The looper is idled so anything the worker posted to the main thread has run before
        // checking.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only the 8-hour notification is counted, and any other notification is ignored.
     */
    private fun parentNotifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        .filter { it.extras.getString("android.title") == app.getString(R.string.notification_8_hour_no_child_events_title) }

    @Test
    fun theParentIsToldOnlyWhenTheChildsHeartbeatIsOlderThan8Hours() {
        // Joda time is pinned at noon, so heartbeats 1 and 9 hours back both fall on the same day.
        val noon = DateTime.now().withTimeAtStartOfDay().plusHours(12)
        DateTimeUtils.setCurrentMillisFixed(noon.millis)
        BlockerXAppSharePref.IS_APP_FOR_SELF = false
        BlockerXAppSharePref.IS_APP_FOR_PARENT = true
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("hal@example.com", "123456").result!!.user!!
        val heartbeat = FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child("timeStamp")

        // A heartbeat 1 hour old is under the 8-hour limit, so no notification is expected.
        heartbeat.setValue(noon.minusHours(1).millis)
        runWorker()
        assertEquals(0, parentNotifications().size)

        // A heartbeat 9 hours old is over the limit, so exactly one notification is expected.
        heartbeat.setValue(noon.minusHours(9).millis)
        runWorker()
        assertEquals(1, parentNotifications().size)
    }

    /** The next activity started in the app that matches, skipping the others. */
    private fun started(match: (Intent) -> Boolean): Intent = generateSequence { shadowOf(app).nextStartedActivity }.first(match)

    /** J29: blocking is on and the accessibility service is not running. */
    @Test
    fun theNextScreenAsksToTurnTheServiceOnUntilItRunsThenForTheBatteryExemption() {
        BlockerXAppSharePref.BLOCK_ADULT = true
        runWorker()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Either the worker or the main screen may have started the prompt, and started finds it
        // either way.
        val ask = started { it.component?.className == GoToSettingActivity::class.java.name }

        val controller = Robolectric.buildActivity(GoToSettingActivity::class.java, ask).setup()
        controller.get().findViewById<View>(R.id.btnGotoSetting).performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(controller.get()).nextStartedActivityForResult.intent.action)
        // Coming back while the service is not running keeps the screen open.
        controller.pause().resume()
        assertFalse(controller.get().isFinishing)

        MyAccessibilityService.instance = Robolectric.buildService(MyAccessibilityService::class.java).create().get()
        controller.pause().resume()
        // Once a service instance exists, the next resume closes the screen.
        assertTrue(controller.get().isFinishing)
        assertFalse(BlockerXAppSharePref.IS_APP_CRASH)
        // The instance is static, so it is cleared to keep it out of later tests.
        MyAccessibilityService.instance = null

        // The battery prompt comes next, and accepting its dialog opens the system request to
        // ignore battery optimisations.
        Robolectric.buildActivity(GoToBatteryOptimizationActivity::class.java, started { it.component?.className == GoToBatteryOptimizationActivity::class.java.name }).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        started { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS }
    }

    /** J29: a set-up that ends on the main screen with blocking on asks for the service at once. */
    @Test
    fun theSetUpAsksForTheServiceAtOnceWhileItIsNotRunning() {
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        BlockerXAppSharePref.BLOCK_ADULT = true
        // Choosing the self mode ends the set-up on the main screen.
        Robolectric.buildActivity(PcDecisionActivity::class.java).setup().get().findViewById<View>(R.id.cardAppForSelf).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(MainActivity::class.java, started { it.component?.className == MainActivity::class.java.name }).setup()
        // The main screen asks for the service at once, because no instance is running.
        started { it.component?.className == GoToSettingActivity::class.java.name }
    }
}
