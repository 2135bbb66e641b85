package io.dalberia.blockes.activities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.dalberia.blockes.R
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.runScheduledWork
import io.dalberia.blockes.signInWithGoogle
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.ChildApps
import unnamed.DeviceInfoHandler
import java.io.IOException
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import com.google.firebase.auth.FirebaseAuth
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** J01, J02, J04 and J34: the launcher's start-up work, where navigateNext leads, the base screen's guards, the role choice and the child's home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    /** A first run: nobody is signed in on this device. */
    @Before
    fun signedOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Each call takes the next activity from the queue, or null when none is left. So each
     * navigate() below is checked against its own start.
     */
    private fun nextScreen(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun aFirstRunGoesFromTheSplashToTheConsentScreen() {
        // Automatic time must be on, or the splash asks for the date settings instead of going on.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // The next screen is read only after the scheduled work has run.
        runScheduledWork(1)
        assertEquals(SettingActivity::class.java.name, nextScreen())
    }

    @Test
    fun navigateNextFollowsTheStoredRole() {
        // Past the first run and with no role stored, the role choice comes next.
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        navigate()
        assertEquals(PcDecisionActivity::class.java.name, nextScreen())

        // The steps build on each other. Each one changes only the setting named, on top of the
        // earlier ones.
        BlockerXAppSharePref.IS_APP_FOR_SELF = true
        navigate()
        assertEquals(MainActivity::class.java.name, nextScreen())

        // IS_APP_FOR_SELF is cleared first, so the child role is checked with the self role off.
        BlockerXAppSharePref.IS_APP_FOR_SELF = false
        BlockerXAppSharePref.IS_APP_FOR_CHILD = true
        navigate()
        assertEquals(PcSignUpActivity::class.java.name, nextScreen())

        // With PC_USERMAIL_SECRET set, the child role leads to MainChildActivity instead of
        // sign-up.
        BlockerXAppSharePref.PC_USERMAIL_SECRET = app.packageName
        navigate()
        assertEquals(MainChildActivity::class.java.name, nextScreen())
    }

    private fun navigate() = AppUtils.navigateNext()

    @Test
    fun withoutAutomaticTimeNoWorkStartsAndTheDateSettingsAreAskedFor() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(splash).nextStartedActivity.action)
        // No other screen was started, so start-up went no further than the dialog.
        assertNull(nextScreen())
    }

    @After
    fun noUpdateRequired() {
        // Clears the fake server and fetches again, so no force-update key carries into the next
        // test. Idling lets the fetch's listener run now.
        FirebaseRemoteConfig.SERVER.clear()
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J02: a version other than the one that the config requires asks for the update, whose button opens the store. */
    @Test
    fun anotherVersionThanTheRequiredOneAsksForTheUpdate() {
        FirebaseRemoteConfig.SERVER["force_update_required"] = "true"
        FirebaseRemoteConfig.SERVER["force_update_store_url"] = "market://details?id=io.dalberia.blockes"
        fun startRequiring(version: String): List<AlertDialog> {
            FirebaseRemoteConfig.SERVER["force_update_current_version"] = version
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // Two seconds let both the check at start and the one run on the fetch's answer
            // happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            return ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .filter { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == app.getString(R.string.new_version_available) }
        }
        // Dialogs are counted only by the update title, so other dialogs the screen shows don't
        // count.
        assertTrue(startRequiring("1.0").isEmpty())
        // One prompt, though the check runs both at once and when the config's fetch answers.
        startRequiring("2.0").single().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button starts an activity whose data is the configured store URL.
        assertEquals("market://details?id=io.dalberia.blockes", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    /** J04: the role screen; "for my child" asks which device this is, and the child's device, once confirmed, goes on to the parent's e-mail and PIN. */
    @Test
    fun choosingTheChildsDeviceSetsTheChildRoleAndAsksForTheParentsAccount() {
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        val roles = Robolectric.buildActivity(PcDecisionActivity::class.java).setup().get()
        // The child card only shows the device choice and stores no role.
        roles.findViewById<View>(R.id.cardAppForChild).performClick()
        assertEquals(View.VISIBLE, roles.findViewById<View>(R.id.llDeviceContainer).visibility)
        roles.findViewById<View>(R.id.cardDeviceChild).performClick()
        // Nothing is stored until the confirmation's positive button is pressed.
        assertFalse(BlockerXAppSharePref.IS_APP_FOR_CHILD)
        // This confirmation is a platform android.app.AlertDialog, which ShadowAlertDialog tracks.
        // The AppCompat dialogs here are read through ShadowDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BlockerXAppSharePref.IS_APP_FOR_CHILD)
        assertFalse(BlockerXAppSharePref.IS_APP_FOR_SELF)
        assertEquals(PcSignUpActivity::class.java.name, nextScreen())
    }

    /** J34: a child device that no parent is linked to says so, and its OK closes the child screen. */
    @Test
    fun aChildDeviceWithoutALinkedParentIsToldSoAndClosed() {
        BlockerXAppSharePref.IS_APP_FOR_CHILD = true
        val child = Robolectric.buildActivity(MainChildActivity::class.java).setup().get()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.parent_connection_alert_dialog_title), shadowOf(alert).title)
        // The alert can't be cancelled, so OK is the only way on.
        assertFalse(shadowOf(alert).isCancelable)
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(child.isFinishing)
    }

    @Test
    fun withoutANetworkTheSplashShowsTheNoInternetAlert() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        // A null active network is how the device reads as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val alert = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AlertFlotingActivity::class.java.name, alert.component?.className)
        // The no-internet case is passed as alertType 3. The 0 given here is returned only when
        // the extra is missing.
        assertEquals(3, alert.getIntExtra("alertType", 0))
    }

    /** The base screen logs the device-name lookup; a failed lookup gives no result to log. */
    @Test
    fun aFailedDeviceLookupIsLoggedWithoutAResult() {
        // The test passes as long as a null result with an error is handled without throwing.
        DeviceInfoHandler.LOG_DEVICE_INFO.onFinished(null, IOException("offline"))
    }

    @Test
    fun aChildsStartUpListsItsInstalledAppsAndNoLongerAnUninstalledOne() {
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        BlockerXAppSharePref.IS_APP_FOR_CHILD = true
        // The user's uid keys the childApps node read below.
        val user = signInWithGoogle("kid@example.com", "Kid")
        val apps = FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child("childApps")
        // Rebuilding the instance through blockerDao() is what makes instance non-null for
        // childAppsDao.
        AppDatabase.instance = null
        AppUtils.blockerDao()
        // This row names a package that isn't installed. After the work runs it must be gone from
        // the listed apps.
        AppDatabase.instance!!.childAppsDao().insert(ChildApps(appName = "Gone", packageName = "com.example.gone"))
        runScheduledWork(1)
        val listed = apps.readNow().children.map { it.child("packageName").value }
        assertTrue(listed.toString(), app.packageName in listed)
        assertFalse(listed.toString(), "com.example.gone" in listed)
    }

    @Test
    fun theStartUpWorkTakesANewerKeywordListAndKeepsTheListForAnEqualVersion() {
        val keyword = FirebaseDatabase.getInstance().reference.child("Keyword")
        // Version 2 is newer than the stored 1, so the word and domain lists are taken.
        keyword.child("0_version").setValue(2)
        keyword.child("en").setValue("casino,poker")
        keyword.child("domains").setValue("example.com")
        BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION = 1
        runScheduledWork(1)
        assertEquals("casino,poker", BlockerXAppSharePref.BLOCK_FB_KEYWORD)
        assertEquals("example.com", BlockerXAppSharePref.BLOCK_FB_KEYWORD_DOMAINS)
        assertEquals(2, BlockerXAppSharePref.BLOCK_FB_KEYWORD_VERSION)

        // The version stays at 2. The changed text must be ignored because only a newer version
        // replaces the list.
        keyword.child("en").setValue("changed")
        runScheduledWork(1)
        assertEquals("casino,poker", BlockerXAppSharePref.BLOCK_FB_KEYWORD)
    }
}
