package io.dalberia.blockes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import app.blocker.chat.BlockAdultFragment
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
    checkBox!!.isChecked = true
    googleSignInButton!!.getChildAt(0).performClick()
    answerGoogleSignIn(email, name)
}

/** Google's sign-in screen, started by this activity, hands back the account. */
fun Activity.answerGoogleSignIn(email: String, name: String) {
    val account = GoogleSignInAccount.zaa(
        """{"id":"$email","tokenId":"${googleIdToken(email, name)}","email":"$email","displayName":"$name",""" +
            """"expirationTime":${System.currentTimeMillis() / 1000 + 3600},"obfuscatedIdentifier":"$email","grantedScopes":["email"]}"""
    )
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

/** The main screen as the launcher leaves it, on its blocker tab. */
fun blockerTab(): BlockAdultFragment {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
}
