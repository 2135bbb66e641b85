package io.dalberia.blockes.activities

import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.blockerTab
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.accesscode.dialog.AccessCodeDialog
import app.blocker.chat.PremiumFragment
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** J21, J18 and J39: the blocker tab's switches, the panic button and the promotion card, in MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUpUser() {
        selfUserPastSetUp()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theAdultSwitchGoesOnAtOnceAndOffOnlyAfterConsent() {
        val tab = blockerTab()
        val switch = tab.view!!.findViewById<CompoundButton>(R.id.swBlockAdult)
        // No idle is needed: turning the switch on takes effect at once, with no dialog.
        switch.performClick()
        assertTrue(BlockerXAppSharePref.BLOCK_ADULT)

        // Turning it off needs a dialog, hence the idle before it is read.
        switch.performClick()
        idle()
        assertTrue("stays on until the user agrees", BlockerXAppSharePref.BLOCK_ADULT)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnConsentYes).performClick()
        assertFalse(BlockerXAppSharePref.BLOCK_ADULT)
    }

    @Test
    fun withAnAccessCodeTheSwitchStaysOnUntilTheRightCodeIsTyped() {
        BlockerXAppSharePref.BLOCK_ADULT = true
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        // The code is stored in the form AppUtils.encrypt gives; the typed code is checked against
        // it.
        BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt("482913")
        val tab = blockerTab()
        val switch = tab.view!!.findViewById<CompoundButton>(R.id.swBlockAdult)
        switch.performClick()
        idle()
        val dialog = tab.parentFragmentManager.findFragmentByTag("askAccessCode") as AccessCodeDialog
        // Setting the text is enough to trigger the check; no button is pressed. A wrong code
        // changes nothing.
        dialog.pinField!!.setText("111111")
        idle()
        assertTrue(BlockerXAppSharePref.BLOCK_ADULT)
        assertTrue(switch.isChecked)

        dialog.pinField!!.setText("482913")
        idle()
        assertFalse(BlockerXAppSharePref.BLOCK_ADULT)
        assertFalse(switch.isChecked)
    }

    @Test
    fun thePanicButtonBlocksForTheChosenTimeAfterTwoConfirmations() {
        val tab = blockerTab()
        tab.panicButton!!.performClick()
        idle()
        val times = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.llPanicTimes)
        // The first listed time is 30 minutes.
        times.getChildAt(0).performClick()
        idle()
        assertEquals(30, BlockerXAppSharePref.HELP_ME_SELECTED_TIME)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // After one confirmation the panic block is still off; a second is needed.
        assertFalse(BlockerXAppSharePref.PANIC_BUTTON_STATUS)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(BlockerXAppSharePref.PANIC_BUTTON_STATUS)
        // The stored value lies about 30 minutes ahead; the time the test takes pulls it just
        // under 30, hence the 29–30 minute range.
        val left = BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - System.currentTimeMillis()
        assertTrue(left in TimeUnit.MINUTES.toMillis(29)..TimeUnit.MINUTES.toMillis(30))
        // The button stays disabled while the block runs.
        assertFalse(tab.panicButton!!.isEnabled)
    }

    @Test
    fun openedForTheStoreAndToRemoveAdsTheMainScreenEndsOnPremium() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("screen", "store").putExtra("removeAds", "remove_Ads")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragContainer) is PremiumFragment)
    }

    /** J39: no ad is served, so a free user's promotion card shows, alternating on each open. */
    @Test
    fun theFreeUsersPromotionCardAlternatesBetweenTheCompanionAppAndTheBrowserExtension() {
        val app = RuntimeEnvironment.getApplication()
        // Each call starts a new MainActivity; the card must alternate between them.
        fun openCard(expectedMessage: Int): Intent {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idle()
            assertEquals(View.VISIBLE, main.socialXContainer!!.visibility)
            assertEquals(app.getString(expectedMessage), main.bannerMessage!!.text)
            main.socialXContainer!!.performClick()
            return shadowOf(app).nextStartedActivity
        }
        // The first open shows the companion app card, which opens its store page.
        assertEquals("market://details?id=io.dalberia.socialx", openCard(R.string.socialXBannerMessage).dataString)
        // The second open shows the browser extension card, which opens a share chooser with the
        // mail text.
        val share = openCard(R.string.blockerx_chrome_card_title).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.blockerx_chrome_mail_message), share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
