package io.dalberia.blockes.activities

import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.signInWithGoogle
import android.os.Looper
import app.api.SubscriptionServer
import app.blocker.chat.BroughtPremiumFragment
import app.blocker.chat.PremiumFragment
import app.blocker.chat.StoreFragment
import io.dalberia.blockes.PlayBillingFake
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import io.dalberia.blockes.R
import io.dalberia.blockes.runScheduledWork
import io.dalberia.blockes.checkSubscription
import io.dalberia.blockes.waitFor
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import app.accesscode.dialog.StoreConfig
import app.blocker.chat.BlockAdultFragment
import com.google.firebase.database.FirebaseDatabase
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J07, J08 and J09: the paywall, checkout for a free user, and the subscription status. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpUser() {
        selfUserPastSetUp()
        FirebaseAuth.getInstance().signOut()
        // checkSubscription asks this server for the status.
        SubscriptionServer.start(8977)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun premiumTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Selecting the item switches tabs; the idle lets the fragment transaction commit.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_premium
        idle()
        return main
    }

    @Test
    fun aFreeUserSeesThePlansAndGoesToSignInThenToCheckoutAndStaysUnpaid() {
        val paywall = premiumTab().supportFragmentManager.findFragmentByTag("PremiumFragment") as PremiumFragment
        assertTrue(paywall.featureList!!.adapter!!.itemCount > 0)
        assertTrue(paywall.yearText!!.text.isNotEmpty())
        paywall.startTrialButton!!.performClick()
        // Signed out, the trial button leads to sign-in, not checkout.
        assertEquals(SignInActivity::class.java.name, shadowOf(paywall.requireActivity()).nextStartedActivity.component?.className)

        signInWithGoogle("pia@example.com", "Pia")
        paywall.startTrialButton!!.performClick()
        // Once signed in, the same button leads to the web checkout.
        assertEquals(PaymentWebViewActivity::class.java.name, shadowOf(paywall.requireActivity()).nextStartedActivity.component?.className)
        checkSubscription()
        // Opening checkout pays nothing: the status stays unpaid.
        assertFalse(BlockerXAppSharePref.SUB_STATUS)
    }

    @Test
    fun thePaidStatusTurnsPremiumOnAndShowsThePlanAndUnpaidTurnsItOff() {
        val paid = signInWithGoogle("quin@example.com", "Quin")
        SubscriptionServer.setPaid(paid.uid, "premium_twelve", "stripe", "2027-12-12")
        checkSubscription()
        assertTrue(BlockerXAppSharePref.SUB_STATUS)
        val main = premiumTab()
        // A subscriber's premium tab shows the status fragment in place of the paywall.
        assertTrue(main.supportFragmentManager.findFragmentByTag("broughtFragment") is BroughtPremiumFragment)

        // An account with no paid record on the server turns premium off again.
        signInWithGoogle("rae@example.com", "Rae")
        checkSubscription()
        assertFalse(BlockerXAppSharePref.SUB_STATUS)
    }

    @Test
    fun theStoreMarksOnlyTheBoughtAnimationAsOwned() {
        val store = PlayBillingFake().install()
        listOf("1_listening_music", "3_long_ride", "4_meditating").forEach { store.prices[it] = Pair(10.0, "USD") }
        store.bought.add("3_long_ride")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_cart
        val tab = main.supportFragmentManager.also { idle() }.findFragmentByTag("StoreFragment") as StoreFragment
        // Store items load asynchronously; three priced products are awaited.
        waitFor { tab.storeItems.orEmpty().size > 2 }
        val items = tab.storeItems!!.associateBy { it.animationFile }
        // An owned item is marked by productId holding the string "null", not a null reference;
        // the two not bought keep their ids.
        assertEquals("null", items.getValue("car.json").productId)
        assertEquals("1_listening_music", items.getValue("headphones.json").productId)
        assertEquals("4_meditating", items.getValue("yoga_girl.json").productId)
    }

    @Test
    fun theMonthlyPricesOfTheLongerPlansAreWorkedOutFromTheStorePrices() {
        val store = PlayBillingFake().install()
        store.prices["10_walk"] = Pair(49.0, "INR")
        store.prices["premium_one"] = Pair(199.0, "INR")
        store.prices["premium_six"] = Pair(900.0, "INR")
        store.prices["premium_twelve"] = Pair(1200.0, "INR")
        runScheduledWork(1)
        waitFor { BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH.isNotEmpty() }
        val perMonth = app.getString(R.string.per_monthly)
        // 900 / 6 = 150.00 and 1200 / 12 = 100.00, each followed by "<br>" and the per-month text.
        assertEquals("INR 150.00<br>$perMonth", BlockerXAppSharePref.PREMIUM_PRICE_SIX_MONTH)
        assertEquals("INR 100.00<br>$perMonth", BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH)
    }

    @After
    fun stripeAgain() {
        // selectedOption lives on after a test; the Google Pay choice below would otherwise carry
        // into later tests.
        StoreConfig.selectedOption = 1
    }

    /** J07: a Play purchase from the paywall starts once; once bought, its product and token reach the user's record. */
    @Test
    fun aPlayPurchaseStartsOnceAndTheBoughtPlanReachesTheRecord() {
        val store = PlayBillingFake().install()
        val user = signInWithGoogle("sam@example.com", "Sam")
        val main = premiumTab()
        val paywall = main.supportFragmentManager.findFragmentByTag("PremiumFragment") as PremiumFragment
        paywall.paymentOptionLayout!!.performClick()
        // Google Pay is chosen in the payment-option dialog, which is then closed before checkout
        // starts.
        paywall.dialog!!.findViewById<View>(R.id.cardGooglePay).performClick()
        paywall.dialog!!.dismiss()
        paywall.startTrialButton!!.performClick()
        waitFor { store.buyRequests > 0 }
        // After the first request, a short wait and idle give a second request time to show, so
        // the count of 1 means it started once.
        Thread.sleep(300)
        idle()
        assertEquals(1, store.buyRequests)

        // Marked bought before the activity result arrives, so the lookup it triggers finds the
        // purchase.
        store.bought.add("premium_twelve_new")
        shadowOf(main).callOnActivityResult(32459, Activity.RESULT_OK, null)
        val record = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
        waitFor { record.child("purchaseToken").readNow().value != null }
        assertEquals("token-premium_twelve_new", record.child("purchaseToken").readNow().value)
        assertEquals("premium_twelve_new", record.child("planName").readNow().value)
    }

    /** J07: for a free user a premium-only switch shows the paywall, where the user chooses; no checkout starts. */
    @Test
    fun aPremiumOnlySwitchShowsThePaywallWithoutStartingACheckout() {
        signInWithGoogle("tia@example.com", "Tia")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        (main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment).view!!
            .findViewById<CompoundButton>(R.id.swVpn).performClick()
        idle()
        // The paywall may open in a newly started MainActivity or in the same one; both cases are
        // handled.
        val shown = startedScreens().firstOrNull { it.component?.className == MainActivity::class.java.name }
            ?.let { Robolectric.buildActivity(MainActivity::class.java, it).setup().get().also { idle() } } ?: main
        assertTrue(shown.supportFragmentManager.findFragmentById(R.id.fragContainer) is PremiumFragment)
        assertTrue(startedScreens().none { it.component?.className == PaymentWebViewActivity::class.java.name })
    }

    /**
     * Each nextStartedActivity call removes one intent and null ends the sequence, so a later call
     * sees only screens started since.
     */
    private fun startedScreens() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** J08: paid on the web: premium is active and the app starts again. */
    @Test
    fun afterPayingOnTheWebPremiumIsActiveAndTheAppStartsAgain() {
        val user = signInWithGoogle("uma@example.com", "Uma")
        val checkout = Robolectric.buildActivity(PaymentWebViewActivity::class.java,
            Intent(app, PaymentWebViewActivity::class.java).putExtra("webUrlId", 1).putExtra("selectedPlan", 3)).setup().get()
        // Paid before the page finishes, so the status check it triggers finds the plan.
        SubscriptionServer.setPaid(user.uid, "premium_twelve", "stripe", "2027-12-12")
        val web = checkout.findViewById<WebView>(R.id.webViewPayment)
        shadowOf(web).webViewClient.onPageFinished(web, "https://accounts.service.example/thanks")
        waitFor { BlockerXAppSharePref.SUB_STATUS }
        // Five seconds on the looper clock let the delayed toast and restart run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(app.getString(R.string.premium_active), ShadowToast.getTextOfLatestToast())
        assertTrue(startedScreens().any { it.component?.className == SplashScreenActivity::class.java.name })
    }

    /** J10: "Premium benefits" on a subscriber's status tab shows the premium screen. */
    @Test
    fun premiumBenefitsOnTheStatusTabShowThePremiumScreen() {
        // A subscriber's premium tab is the status tab that holds the benefits button.
        BlockerXAppSharePref.SUB_STATUS = true
        val main = premiumTab()
        main.findViewById<View>(R.id.btnAccessPremiumBeneftis).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragContainer) is PremiumFragment)
    }
}
