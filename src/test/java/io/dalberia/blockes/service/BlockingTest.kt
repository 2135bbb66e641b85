package io.dalberia.blockes.service

import android.accessibilityservice.AccessibilityService
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.signInWithGoogle
import io.dalberia.blockes.activities.RatingActivity
import app.blocker.chat2.AppUtils
import app.blocker.chat2.BlockerWindow
import app.blocker.chat2.BlockWindowOverlay
import io.dalberia.blockes.R
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** J22: the accessibility service leaves a blocked app, page or panic time behind the block window. */
@RunWith(RobolectricTestRunner::class)
class BlockingTest {

    private lateinit var service: MyAccessibilityService

    @Before
    fun connectService() {
        // Frames follow the clock, so the block window's endless breathing animation lets time pass.
        ShadowChoreographer.setPaused(true)
        AppDatabase.instance = null
        // The previous text is shared across service instances. Clearing it keeps an earlier
        // test's last text from affecting this one.
        MyAccessibilityService.setPreviousText("")
        service = Robolectric.buildService(MyAccessibilityService::class.java).create().get()
        // onServiceConnected is protected. This calls it as the system would after binding.
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
    }

    private fun event(packageName: String, text: String = ""): AccessibilityEvent =
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            this.packageName = packageName
            if (text.isNotEmpty()) this.text.add(text)
        }

    /**
     * A private field, null while no block window is up.
     */
    private fun blockWindow() = service.javaClass.getDeclaredField("blockerWindow").apply { isAccessible = true }.get(service) as BlockerWindow?

    private fun idle() = repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /**
     * Lists the global actions the service has performed, in order.
     */
    private fun globalActions() = shadowOf(service).globalActionsPerformed

    private fun startedUrl() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString

    @Test
    fun aBlockedAppIsLeftBehindTheBlockWindowAndAnAllowedAppIsNot() {
        service.onAccessibilityEvent(event("com.example.notes", "shopping list"))
        // idle() moves the paused clock two seconds in one-second steps, so delayed work and the
        // work it posts both run.
        idle()
        assertNull(blockWindow())
        // An allowed app gets no global action.
        assertTrue(globalActions().isEmpty())

        AppUtils.blockerDao().insert(BlockerX(blockName = "Game", webOrApp = "3_Game", packageName = "com.example.game"))
        service.onAccessibilityEvent(event("com.example.game"))
        idle()
        assertEquals("com.example.game", blockWindow()!!.packageName)
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), globalActions())
        // A blocked app is left by going back, and the Google page is opened.
        assertEquals("https://www.google.com", startedUrl())
    }

    @Test
    fun whileTheServiceIsGuardedTheActiveAdminsPageGetsAWayBackOverItsDeactivateButton() {
        // This class name marks the page that adds or removes a device admin.
        fun adminPage() = event("com.android.settings").apply { className = "com.android.settings.DeviceAdminAdd" }
        service.onAccessibilityEvent(adminPage())
        // With ASK_ACCESS_CODE_BLOCK off, the page isn't covered.
        assertFalse(AppUtils.isBlockOverlayShown)

        BlockerXAppSharePref.ASK_ACCESS_CODE_BLOCK = true
        service.onAccessibilityEvent(adminPage())
        assertFalse("the page that activates the admin stays free", AppUtils.isBlockOverlayShown)
        // The overlay needs both ASK_ACCESS_CODE_BLOCK and BIND_ADMIN.
        BlockerXAppSharePref.BIND_ADMIN = true
        // Two window changes come before the overlay's first layout: it is added once.
        service.onAccessibilityEvent(adminPage())
        service.onAccessibilityEvent(adminPage())
        idle()
        assertTrue(AppUtils.isBlockOverlayShown)
        BlockWindowOverlay.blockView!!.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), globalActions())
        service.onAccessibilityEvent(event("com.android.launcher"))
        // Leaving for another package removes the overlay at once, without idling.
        assertFalse(AppUtils.isBlockOverlayShown)
        idle()
        // The page is left before the overlay's first layout: the overlay goes all the same.
        service.onAccessibilityEvent(adminPage())
        service.onAccessibilityEvent(event("com.android.launcher"))
        assertFalse(AppUtils.isBlockOverlayShown)
    }

    @Test
    fun aPageWithABlockedKeywordIsLeftBehindTheBlockWindow() {
        BlockerXAppSharePref.BLOCK_ADULT = true
        // "Best Casino bonus" must match "casino": the keyword check ignores case.
        AppUtils.blockerDao().insert(BlockerX(blockName = "casino", webOrApp = "1_casino"))
        service.onAccessibilityEvent(event("com.example.notes", "Best Casino bonus"))
        idle()
        assertEquals("com.example.notes", blockWindow()!!.packageName)
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), globalActions())
    }

    @Test
    fun thePanicButtonBlocksEveryAppUntilItsEndTime() {
        BlockerXAppSharePref.PANIC_BUTTON_STATUS = true
        // PANIC_BUTTON_TIMER_START_TIME is read as the moment the panic ends. One second ago
        // leaves nothing blocked.
        BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME = System.currentTimeMillis() - 1000
        service.onAccessibilityEvent(event("com.example.notes"))
        idle()
        assertNull("the time has passed", blockWindow())

        // Ten minutes ahead blocks even an app that has no row.
        BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10)
        service.onAccessibilityEvent(event("com.example.notes"))
        idle()
        assertEquals(service.getString(R.string.panic_button_block_message), blockWindow()!!.blockMessage)
        // Panic goes back, then home. A listed app only goes back.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME), globalActions())
    }

    @Test
    fun theBlockWindowOpensForASubscribersRightAccessCodeOnly() {
        BlockerXAppSharePref.SUB_STATUS = true
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        // The code is stored through AppUtils.encrypt, and the typed code is checked against it.
        BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt("482913")
        AppUtils.blockerDao().insert(BlockerX(blockName = "Game", webOrApp = "3_Game", packageName = "com.example.game"))
        service.onAccessibilityEvent(event("com.example.game"))
        idle()
        val window = blockWindow()!!
        assertTrue(window.windowView!!.isAttachedToWindow)

        window.windowView!!.findViewById<TextView>(R.id.txtAccessCode).performClick()
        assertEquals(View.VISIBLE, window.addPinContainer!!.visibility)
        // Six wrong digits leave the window attached. Only the stored code removes it.
        window.codeView!!.setText("111111")
        idle()
        assertTrue("a wrong code keeps it", window.windowView!!.isAttachedToWindow)
        window.codeView!!.setText("482913")
        idle()
        assertFalse(window.windowView!!.isAttachedToWindow)
    }

    @Test
    fun aNewCodeAskedOnTheBlockWindowWithoutAPartnerGivesTheButtonBack() {
        signInWithGoogle("noa@example.com", "Noa")
        BlockerXAppSharePref.SUB_STATUS = true
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        AppUtils.blockerDao().insert(BlockerX(blockName = "Game", webOrApp = "3_Game", packageName = "com.example.game"))
        service.onAccessibilityEvent(event("com.example.game"))
        idle()
        val window = blockWindow()!!.windowView!!
        window.findViewById<TextView>(R.id.txtAccessCode).performClick()
        window.findViewById<Button>(R.id.btnForgotPin).performClick()
        idle()
        // With no partner to send the code to, the forgot-PIN button is shown again.
        assertEquals(View.VISIBLE, window.findViewById<Button>(R.id.btnForgotPin).visibility)
        // Signing out keeps this user from carrying into later tests.
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun aLowRatingOnTheBlockWindowAsksForFeedbackWhichIsStoredAndAHighOneOpensTheStore() {
        AppUtils.blockerDao().insert(BlockerX(blockName = "Game", webOrApp = "3_Game", packageName = "com.example.game"))
        service.onAccessibilityEvent(event("com.example.game"))
        idle()
        val rating = blockWindow()!!.windowView!!.findViewById<RatingBar>(R.id.rbBlockWindow)
        val app = RuntimeEnvironment.getApplication()
        // count() drains the activities started so far, such as the Google page, so the next one
        // read comes from the rating.
        generateSequence { shadowOf(app).nextStartedActivity }.count()

        // Two stars open RatingActivity. Five open the store below.
        rating.rating = 2f
        idle()
        val feedback = Robolectric.buildActivity(RatingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val text = "The block window covered my banking app today."
        feedback.suggestionLayout!!.editText!!.setText(text)
        feedback.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        val stored = FirebaseDatabase.getInstance().reference.child("Feedback").readNow().children.map { it.child("feedback").getValue(String::class.java) }
        // Feedback is stored with a "self__" prefix before the text.
        assertTrue(stored.toString(), stored.contains("self__$text"))

        rating.rating = 5f
        idle()
        assertEquals("https://play.google.com/store/apps/details?id=io.dalberia.blockes", startedUrl())
    }
}
