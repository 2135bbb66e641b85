package io.dalberia.blockes

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.os.Looper
import android.util.Base64
import android.view.View
import io.dalberia.blockes.service.MyIntentService
import org.robolectric.RuntimeEnvironment
import app.blocker.chat.BlockAdultFragment
import app.blocker.chat2.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The ID token that the accounts stand-in reads a Google account's e-mail and name from. */
private fun googleIdToken(email: String, name: String): String =
    "h." + Base64.encodeToString("""{"email":"$email","name":"$name"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".s"

/** A Google account signed in on the accounts stand-in, as the app's Google sign-in leaves it. */
fun signInWithGoogle(email: String, name: String): FirebaseUser =
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken(email, name), null)).result!!.user!!

/** The consent screen's Google button, answered with the account that Google's sign-in screen hands back. */
fun SettingActivity.signInThroughGoogle(email: String, name: String) {
    // The consent is ticked before the Google button; the click goes to the button's first child.
    checkBox!!.isChecked = true
    googleSignInButton!!.getChildAt(0).performClick()
    answerGoogleSignIn(email, name)
}

/** Google's sign-in screen, started by this activity, hands back the account. */
fun Activity.answerGoogleSignIn(email: String, name: String) {
    // The account expires an hour from now, in seconds, so it is not already expired when read.
    val account = GoogleSignInAccount.zaa(
        """{"id":"$email","tokenId":"${googleIdToken(email, name)}","email":"$email","displayName":"$name",""" +
            """"expirationTime":${System.currentTimeMillis() / 1000 + 3600},"obfuscatedIdentifier":"$email","grantedScopes":["email"]}"""
    )
    // Answers the last activity started for a result by this activity with RESULT_OK and the
    // account under "googleSignInAccount".
    shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
        Intent().putExtra("googleSignInAccount", account))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A user past the first run: the consent given and "for me" chosen. */
fun selfUserPastSetUp() {
    BlockerXAppSharePref.ONE_TIME_STATUS = true
    BlockerXAppSharePref.IS_APP_FOR_SELF = true
    BlockerXAppSharePref.NEW_USER = false
}

/** A parent's device past the set-up, signed in with its e-mail and PIN account. */
fun parentPastSetUp(email: String, pin: String) {
    BlockerXAppSharePref.ONE_TIME_STATUS = true
    BlockerXAppSharePref.IS_APP_FOR_SELF = false
    BlockerXAppSharePref.IS_APP_FOR_PARENT = true
    // Both are stored encrypted with AppUtils.encrypt, so AppUtils.decrypt reads them back; the
    // PIN is the account's password.
    BlockerXAppSharePref.PC_USERMAIL_SECRET = AppUtils.encrypt(email)
    BlockerXAppSharePref.PC_PINCODE_SECRET = AppUtils.encrypt(pin)
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, pin)
}

/** The main screen as the launcher leaves it, on its blocker tab. */
fun blockerTab(): BlockAdultFragment {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
}

/** Runs the work that the app hands to the job scheduler (1 the splash's start-up, 2 the checker's status check), as the system would. */
fun runScheduledWork(operation: Int) {
    val app = RuntimeEnvironment.getApplication()
    // Written by the receiver below as the splash's progress broadcasts arrive.
    var progress = 0f
    val splash = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            progress = intent.getFloatExtra("progressValue", 0f)
        }
    }
    // Registered before the work starts, so no progress broadcast is missed.
    LocalBroadcastManager.getInstance(app).registerReceiver(splash, IntentFilter("SplashData"))
    val service = Robolectric.buildService(MyIntentService::class.java).create().get()
    MyIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        .invoke(service, Intent(app, MyIntentService::class.java).putExtra("service_opration_idetifier", operation))
    // The start-up work has ended once the splash's progress reaches 100.
    if (operation == 1) waitFor { progress >= 100f }
    // Operation 2 is not waited for here; checkSubscription waits for its answer.
    LocalBroadcastManager.getInstance(app).unregisterReceiver(splash)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits, on the main thread, until the condition holds or 10 seconds have passed. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 seconds without failing; the caller's assertions report what is wrong.
    // Each 50 ms pause is followed by an idle, so main-thread callbacks run.
    val done = System.currentTimeMillis() + 10000
    while (!condition() && System.currentTimeMillis() < done) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The checker's subscription check, until the status server has answered. */
fun checkSubscription() {
    // Emptied first, so the wait below ends only on the new answer.
    BlockerXAppSharePref.SUB_STATUS_DATA = ""
    runScheduledWork(2)
    waitFor { BlockerXAppSharePref.SUB_STATUS_DATA.isNotEmpty() }
}

/** Chooses the item in the blocker tab's overflow menu, then the settings item in the settings menu that it opens. */
fun BlockAdultFragment.chooseFromMenu(item: Int, settingsItem: Int? = null) {
    view!!.findViewById<View>(R.id.imgMore).performClick()
    // The overflow menu is held in pendingSignIn; the settings item's menu, in settingsPopup, is
    // opened by the first choice.
    pendingSignIn!!.menu.performIdentifierAction(item, 0)
    settingsItem?.let { settingsPopup!!.menu.performIdentifierAction(it, 0) }
}
