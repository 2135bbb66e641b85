package io.dalberia.blockes.service

import android.view.accessibility.AccessibilityEvent
import app.blocker.chat2.AppUtils
import app.blocker.chat2.BlockerWindow
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J22: the accessibility service blocks a blocked app and a blocked keyword with the block window. */
@RunWith(RobolectricTestRunner::class)
class BlockingTest {

    private lateinit var service: MyAccessibilityService

    @Before
    fun startService() {
        AppDatabase.instance = null
        MyAccessibilityService.setPreviousText("")
        service = Robolectric.buildService(MyAccessibilityService::class.java).create().get()
    }

    private fun event(packageName: String, text: String = ""): AccessibilityEvent =
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            this.packageName = packageName
            if (text.isNotEmpty()) this.text.add(text)
        }

    private fun blockWindow() = service.javaClass.getDeclaredField("blockerWindow").apply { isAccessible = true }.get(service) as BlockerWindow?

    @Test
    fun aBlockedAppShowsTheBlockWindowAndAnAllowedAppDoesNot() {
        service.onAccessibilityEvent(event("com.example.notes", "shopping list"))
        assertNull(blockWindow())

        AppUtils.blockerDao().insert(BlockerX(blockName = "Game", webOrApp = "3_Game", packageName = "com.example.game"))
        service.onAccessibilityEvent(event("com.example.game"))
        assertEquals("com.example.game", blockWindow()!!.packageName)
    }

    @Test
    fun aPageWithABlockedKeywordShowsTheBlockWindow() {
        BlockerXAppSharePref.BLOCK_ADULT = true
        AppUtils.blockerDao().insert(BlockerX(blockName = "casino", webOrApp = "1_casino"))
        service.onAccessibilityEvent(event("com.example.notes", "Best Casino bonus"))
        assertEquals("com.example.notes", blockWindow()!!.packageName)
    }
}
