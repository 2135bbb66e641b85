package io.dalberia.blockes.activities

import io.dalberia.blockes.chooseFromMenu
import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.checkSubscription
import app.api.SubscriptionServer
import io.dalberia.blockes.signInThroughGoogle
import io.dalberia.blockes.signInWithGoogle
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocker.chat.BlockAdultFragment
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.R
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
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** J13 and J14: refer and earn, redeeming coins, and a referral link received. */
@RunWith(RobolectricTestRunner::class)
class CoinsTest {

    @Before
    fun setUpUser() {
        selfUserPastSetUp()
        // Each test starts signed out and signs in its own account where it needs one.
        FirebaseAuth.getInstance().signOut()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun record(uid: String): DatabaseReference = FirebaseDatabase.getInstance().reference.child("users").child(uid)

    /** The dashboard's overflow menu, "Refer and earn". */
    private fun referEarn(): ReferEarnActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val tab = main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
        tab.chooseFromMenu(R.id.menu_refer_earn)
        // The intent started from the menu is taken off the queue and used to build the screen.
        val screen = Robolectric.buildActivity(ReferEarnActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        return screen
    }

    private fun ReferEarnActivity.coins() = findViewById<TextView>(R.id.txtCoinNumber).text.toString()

    @Test
    fun referAndEarnShowsTheRecordAndRedeemsEvery100CoinsForTwoDays() {
        val user = signInWithGoogle("jo@example.com", "Jo")
        record(user.uid).child("totalEarnCoin").setValue(250)
        // One referral entry: the people count below is 1 and the list holds one transaction.
        record(user.uid).child("referBy").child("ivy-uid").setValue(
            mapOf("name" to "Ivy", "coins" to 200, "needToSendNotification" to true, "timeStamp" to 1L)
        )
        val screen = referEarn()
        assertEquals("250", screen.coins())
        assertEquals("1", screen.findViewById<TextView>(R.id.txtPeopleNumber).text.toString())
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rvTransactions).adapter!!.itemCount)

        screen.findViewById<View>(R.id.btnRedeemCoin).performClick()
        idle()
        val expiry = record(user.uid).child("premiumPlanExpireDate").readNow().getValue(Long::class.java)!!
        // 250 coins at two days per 100 give 2.5 × 2 = 5 days, so a part hundred still counts.
        assertEquals(TimeUnit.DAYS.toMillis(5), expiry - BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE)
        // Every coin is redeemed, which leaves the balance shown as "0".
        assertEquals(250L, record(user.uid).child("totalRedeemCoin").readNow().getValue(Long::class.java))
        assertTrue(BlockerXAppSharePref.SUB_STATUS)
        assertEquals("0", screen.coins())

        // The status server knows of no paid plan: premium from coins lasts until its expiry date, then ends.
        SubscriptionServer.start(8977)
        // With no paid plan on the server, premium stays on while the coin expiry is in the
        // future.
        checkSubscription()
        assertTrue(BlockerXAppSharePref.SUB_STATUS)
        // The expiry is moved one second into the past; the next check turns premium off and
        // resets the date to 0.
        BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE = System.currentTimeMillis() - 1000
        checkSubscription()
        assertFalse(BlockerXAppSharePref.SUB_STATUS)
        assertEquals(0L, BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE)
    }

    @Test
    fun fewerThan100CoinsAreNotRedeemed() {
        val user = signInWithGoogle("kim@example.com", "Kim")
        // 90 is below the 100-coin minimum: no expiry is written and the balance stays.
        record(user.uid).child("totalEarnCoin").setValue(90)
        val screen = referEarn()
        screen.findViewById<View>(R.id.btnRedeemCoin).performClick()
        idle()
        assertNull(record(user.uid).child("premiumPlanExpireDate").readNow().getValue(Long::class.java))
        assertFalse(BlockerXAppSharePref.SUB_STATUS)
        assertEquals("90", screen.coins())
    }

    /** The consent screen opened by an invitation link, then the Google sign-in. */
    private fun openInvitationAndSignIn(link: String, email: String, name: String) {
        // The link is sent to SettingActivity explicitly, as if opened from outside.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
        val screen = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        idle()
        screen.signInThroughGoogle(email, name)
    }

    @Test
    fun anInvitationWithoutTheSendersSeparatorsIsIgnored() {
        // The inner link is URL-encoded into the "link" parameter; "u1" carries none of the
        // separators a shared link has.
        val link = "https://share.links.example/?link=" + Uri.encode("https://www.referrals.example/?invitedby=u1")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
        Robolectric.buildActivity(SettingActivity::class.java, intent).setup()
        idle()
        assertEquals("", BlockerXAppSharePref.REFERRAL_SENDER_UID)
    }

    @Test
    fun anInvitationSharedFromReferAndEarnCreditsBothSidesOnce() {
        val lee = signInWithGoogle("lee@example.com", "Lee")
        val invite = referEarn()
        invite.findViewById<View>(R.id.btnInvite).performClick()
        idle()
        // The invite opens a chooser; the shared text sits in the wrapped intent.
        val shared = shadowOf(invite).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Takes the first share URL up to the next whitespace.
        val link = Regex("https://share\\.links\\.example/\\S+").find(shared)!!.value
        // Signing out lets a second account open the invite.
        FirebaseAuth.getInstance().signOut()

        openInvitationAndSignIn(link, "max@example.com", "Max")
        val max = FirebaseAuth.getInstance().currentUser!!
        assertEquals(200L, record(max.uid).child("totalEarnCoin").readNow().getValue(Long::class.java))
        assertEquals(200L, record(lee.uid).child("totalEarnCoin").readNow().getValue(Long::class.java))
        assertEquals("Max", record(lee.uid).child("referBy").child(max.uid).child("name").readNow().getValue(String::class.java))

        FirebaseAuth.getInstance().signOut()
        // Opening the same link with the same account again must credit no more coins on either
        // side.
        openInvitationAndSignIn(link, "max@example.com", "Max")
        assertEquals(200L, record(max.uid).child("totalEarnCoin").readNow().getValue(Long::class.java))
        assertEquals(200L, record(lee.uid).child("totalEarnCoin").readNow().getValue(Long::class.java))
    }
}
