package io.dalberia.blockes.activities

import io.dalberia.blockes.chooseFromMenu
import io.dalberia.blockes.answerGoogleSignIn
import io.dalberia.blockes.blockerTab
import io.dalberia.blockes.model.SubscriptionStatusData
import android.widget.TextView
import com.google.gson.Gson
import io.dalberia.blockes.signInThroughGoogle
import app.blocker.chat.BlockAppOrWebFragment
import android.os.Looper
import android.view.View
import app.blocker.chat.BlockAdultFragment
import app.blocker.chat2.AppUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.Outbox
import app.accesscode.dialog.PcEmailResetDialog
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.parentPastSetUp
import app.accesscode.dialog.AccessCodeDialog
import app.accesscode.dialog.PinEntryDialog
import io.dalberia.blockes.runScheduledWork
import io.dalberia.blockes.waitFor
import com.google.firebase.database.DataSnapshot
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J03, J05 and J37: Google sign-in, the parent's e-mail and PIN account, sign-out. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() {
        // Auth state lasts as long as the test process, so each test starts signed out.
        FirebaseAuth.getInstance().signOut()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The consent screen's Google button, and the account that Google's screen hands back. */
    private fun signInWithGoogle(email: String, name: String): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().also { it.signInThroughGoogle(email, name) }

    @Test
    fun signingInWithGoogleOnTheConsentScreenSavesTheUsersRecord() {
        val screen = signInWithGoogle("eve@example.com", "Eve")
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("eve@example.com", user.email)
        val record = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
        assertEquals("eve@example.com", record.child("userEmail").readNow().getValue(String::class.java))
        // J40: this device is registered under the user.
        val device = registeredDevice(user.uid)
        assertEquals("eve@example.com", device.child("deviceLoginId").getValue(String::class.java))
        assertEquals("Android", device.child("deviceType").getValue(String::class.java))
        // Once signed in, the Google button is hidden.
        assertEquals(View.GONE, screen.googleSignInButton!!.visibility)

        // J11: the start-up sync reads the record back; the Google name is not a chat name the user chose.
        runScheduledWork(1)
        // The Google name does not become a chat name, and the user is not enrolled to talk.
        assertEquals("", BlockerXAppSharePref.CHAT_USERNAME)
        assertFalse(BlockerXAppSharePref.IS_ENTROLL_TO_TALK)
    }

    /** The record's devices, once the device-name lookup has answered from its thread. */
    private fun registeredDevice(uid: String): DataSnapshot {
        val devices = FirebaseDatabase.getInstance().reference.child("users").child(uid).child("devices")
        // single fails unless exactly one device is registered.
        waitFor { devices.readNow().children.any() }
        return devices.readNow().children.single()
    }

    private fun parentScreen() = Robolectric.buildActivity(PcSignUpActivity::class.java).setup().get()

    private fun PcSignUpActivity.fill(email: String, pin: String, rePin: String? = null) {
        emailLayout!!.editText!!.setText(email)
        pinLayout!!.editText!!.setText(pin)
        // A null rePin leaves the third field as it is, as in sign-in mode.
        rePin?.let { rePinLayout!!.editText!!.setText(it) }
    }

    /** Signs up and types the verification code that was mailed to the address. */
    private fun PcSignUpActivity.signUpWithMailedCode(email: String, pin: String) {
        fill(email, pin, pin)
        signUpButton!!.performClick()
        idle()
        val verification = ShadowDialog.getLatestDialog() as PcEmailResetDialog
        // The code is the body of the latest mail sent to this address.
        verification.codeInput!!.editText!!.setText(Outbox.mails().last { it.to == email }.body)
        verification.submitButton!!.performClick()
        idle()
    }

    @Test
    fun aParentSignsUpWithEMailAndPinAndSignsInOnTheNextStart() {
        // Past the consent, as a parent.
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        BlockerXAppSharePref.IS_APP_FOR_PARENT = true
        val signUp = parentScreen()
        // An invalid address is refused before the PIN is checked.
        signUp.fill("not-an-email", "123456", "123456")
        signUp.signUpButton!!.performClick()
        assertEquals(app.getString(R.string.fui_invalid_email_address), signUp.emailLayout!!.error)
        // The PINs differ, so the error is on the PIN field.
        signUp.fill("fay@example.com", "123456", "654321")
        signUp.signUpButton!!.performClick()
        assertEquals(app.getString(R.string.pin_not_match), signUp.pinLayout!!.error)

        signUp.signUpWithMailedCode("fay@example.com", "123456")
        assertEquals("fay@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals("fay@example.com", AppUtils.decrypt(BlockerXAppSharePref.PC_USERMAIL_SECRET))
        // Once the record is read back, the PIN is still the one typed, and the set-up goes on to the main screen.
        assertEquals("123456", AppUtils.decrypt(BlockerXAppSharePref.PC_PINCODE_SECRET))
        // The sign-up goes on to the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // J40: an e-mail and PIN account registers this device too.
        assertEquals("fay@example.com", registeredDevice(FirebaseAuth.getInstance().currentUser!!.uid).child("deviceLoginId").value)

        FirebaseAuth.getInstance().signOut()
        val signIn = parentScreen()
        // Switches the screen to sign-in, where no repeated PIN is asked.
        PcSignUpActivity.showSignInMode(signIn)
        signIn.fill("fay@example.com", "111111")
        signIn.loginButton!!.performClick()
        idle()
        // A wrong PIN signs nobody in; the toast shows the auth error's text as is.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast())
        // Autocomplete leaves a space after the e-mail: the account is found all the same.
        signIn.fill("fay@example.com ", "123456")
        signIn.loginButton!!.performClick()
        idle()
        assertEquals("fay@example.com", FirebaseAuth.getInstance().currentUser!!.email)

        FirebaseAuth.getInstance().signOut()
        // The same address again: the sign-up stops with the already-exists error and nobody is
        // signed in.
        val taken = parentScreen()
        taken.signUpWithMailedCode("fay@example.com", "222222")
        assertEquals(app.getString(R.string.alredy_exists), taken.emailLayout!!.error)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun signingOutFromTheSettingsMenuClearsTheSignedInUser() {
        // A self user past the first run, so the main screen opens on the blocker tab.
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        BlockerXAppSharePref.IS_APP_FOR_SELF = true
        BlockerXAppSharePref.NEW_USER = false
        signInWithGoogle("gus@example.com", "Gus")
        assertEquals("gus@example.com", FirebaseAuth.getInstance().currentUser!!.email)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val tab = main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
        // Sign-out is in the settings menu, opened from the overflow menu.
        tab.chooseFromMenu(R.id.menu_item_settings, R.id.signout)
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        // No e-mail can be read back after the sign-out.
        assertEquals("", AppUtils.decrypt(BlockerXAppSharePref.USERMAIL_SECRET))
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aParentWhoSignsOutIsAskedForTheRoleAndAccountOnTheNextStart() {
        parentPastSetUp("gil@example.com", "123456")
        val tab = blockerTab()
        tab.chooseFromMenu(R.id.menu_item_settings, R.id.signout)
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // With nobody signed in, the next start goes to the role choice.
        AppUtils.navigateNext()
        assertEquals(PcDecisionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** J37: a self user's e-mail to change is the partner's, behind the access code. */
    @Test
    fun changingTheEMailAsksForTheAccessCodeThenForTheNewPartner() {
        selfUserPastSetUp()
        io.dalberia.blockes.signInWithGoogle("ivo@example.com", "Ivo")
        // The access code "246810" is asked for and expires an hour from now (3,600,000 ms).
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt("246810")
        BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP = System.currentTimeMillis() + 3600000
        val tab = blockerTab()
        tab.chooseFromMenu(R.id.menu_change_email)
        idle()
        (tab.parentFragmentManager.findFragmentByTag("askAccessCode") as AccessCodeDialog).pinField!!.setText("246810")
        idle()
        assertTrue(tab.parentFragmentManager.findFragmentByTag("accessCodeAskEmail") is PinEntryDialog)
    }

    @Test
    fun theBlockListsSignInButtonSignsInOnTheBlockerTabAndRefusesAParentsEMail() {
        // pat is an e-mail and PIN account, and nobody is signed in when the main screen opens.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("pat@example.com", "123456")
        FirebaseAuth.getInstance().signOut()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The block-site tab, whose sign-in button is tried first.
        main.bottomNavigation!!.selectedItemId = R.id.navigation_block_site
        idle()

        (main.supportFragmentManager.findFragmentByTag("BlockAppAndWorkContent") as BlockAppOrWebFragment).signInButton!!.performClick()
        idle()
        main.answerGoogleSignIn("pat@example.com", "Pat")
        // A Google account with a parent's address is refused and nobody is signed in.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(app.getString(R.string.self_user_regiser_in_pc_mode), ShadowToast.getTextOfLatestToast())

        val tab = main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
        // After the refusal, the blocker tab still offers its own sign-in button.
        assertEquals(View.VISIBLE, tab.signInButton!!.visibility)
        tab.signInButton!!.performClick()
        main.answerGoogleSignIn("ida@example.com", "Ida")
        assertEquals("ida@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        // A successful sign-in restarts from the splash screen.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    /** J11: my account, from the settings menu. */
    @Test
    fun myAccountShowsTheAccountAndPlanAndSendsAPlayPlanToTheStoreToCancel() {
        BlockerXAppSharePref.USERMAIL_SECRET = AppUtils.encrypt("jo@example.com")
        BlockerXAppSharePref.SUB_STATUS = true
        // A web plan's end date is in seconds: "1700000000" is shown as 1700000000000 ms.
        BlockerXAppSharePref.SUB_STATUS_DATA = Gson().toJson(SubscriptionStatusData(true, "1700000000", "premium_one_new", "stripe", "canceled", "canceled"))
        val tab = blockerTab()
        tab.chooseFromMenu(R.id.menu_item_settings, R.id.menu_item_myaccount)
        val account = Robolectric.buildActivity(MyAccountSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun text(id: Int) = account.findViewById<TextView>(id).text.toString()
        assertEquals("jo@example.com", text(R.id.txtSelfEmail))
        assertEquals(View.GONE, account.findViewById<View>(R.id.llFriendEmailContainer).visibility)
        assertEquals("ACTIVE", text(R.id.txtPremiumFeatureStatus))
        // A web plan's end date is in seconds.
        assertEquals("CANCELED\n" + app.getString(R.string.expire_on) + " " + AppUtils.formatDate(1700000000000L), text(R.id.txtSubStatus))

        // A Play plan's end date is already in milliseconds.
        BlockerXAppSharePref.SUB_STATUS_DATA = Gson().toJson(SubscriptionStatusData(true, "1700000000000", "premium_one_new", "google", "active", "active"))
        account.findViewById<View>(R.id.txtManageSubscription).performClick()
        val manage = shadowOf(account).nextStartedActivityForResult
        assertEquals(PaymentWebViewActivity::class.java.name, manage.intent.component?.className)
        // Back from the manage screen with RESULT_OK, a Play plan is sent to the Play Store to
        // cancel.
        shadowOf(account).receiveResult(manage.intent, android.app.Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.cancel_subscption_from_google_playstore), ShadowToast.getTextOfLatestToast())
    }
}
