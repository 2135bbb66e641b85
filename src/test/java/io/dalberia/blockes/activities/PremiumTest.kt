package io.dalberia.blockes.activities

import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.signInWithGoogle
import android.content.Intent
import android.os.Looper
import app.api.SubscriptionServer
import app.blocker.chat.BroughtPremiumFragment
import app.blocker.chat.PremiumFragment
import app.blocker.chat.StoreFragment
import io.dalberia.blockes.PlayBillingFake
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import io.dalberia.blockes.R
import io.dalberia.blockes.service.MyIntentService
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

/** J07, J08 and J09: the paywall, checkout for a free user, and the subscription status. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpUser() {
        selfUserPastSetUp()
        FirebaseAuth.getInstance().signOut()
        SubscriptionServer.start(8977)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun premiumTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_premium
        idle()
        return main
    }

    /** The background checker's subscription check (MyIntentService operation 2), until the server has answered. */
    private fun checkSubscription() {
        val service = Robolectric.buildService(MyIntentService::class.java).create().get()
        MyIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent(app, MyIntentService::class.java).putExtra("service_opration_idetifier", 2))
        val done = System.currentTimeMillis() + 10000
        val before = BlockerXAppSharePref.SUB_STATUS_DATA
        while (BlockerXAppSharePref.SUB_STATUS_DATA == before && System.currentTimeMillis() < done) {
            Thread.sleep(50)
            idle()
        }
    }

    @Test
    fun aFreeUserSeesThePlansAndGoesToSignInThenToCheckoutAndStaysUnpaid() {
        val paywall = premiumTab().supportFragmentManager.findFragmentByTag("PremiumFragment") as PremiumFragment
        assertTrue(paywall.featureList!!.adapter!!.itemCount > 0)
        assertTrue(paywall.yearText!!.text.isNotEmpty())
        paywall.startTrialButton!!.performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(paywall.requireActivity()).nextStartedActivity.component?.className)

        signInWithGoogle("pia@example.com", "Pia")
        paywall.startTrialButton!!.performClick()
        assertEquals(PaymentWebViewActivity::class.java.name, shadowOf(paywall.requireActivity()).nextStartedActivity.component?.className)
        checkSubscription()
        assertFalse(BlockerXAppSharePref.SUB_STATUS)
    }

    @Test
    fun thePaidStatusTurnsPremiumOnAndShowsThePlanAndUnpaidTurnsItOff() {
        val paid = signInWithGoogle("quin@example.com", "Quin")
        SubscriptionServer.setPaid(paid.uid, "premium_twelve", "stripe", "2027-12-12")
        checkSubscription()
        assertTrue(BlockerXAppSharePref.SUB_STATUS)
        val main = premiumTab()
        assertTrue(main.supportFragmentManager.findFragmentByTag("broughtFragment") is BroughtPremiumFragment)

        signInWithGoogle("rae@example.com", "Rae")
        checkSubscription()
        assertFalse(BlockerXAppSharePref.SUB_STATUS)
    }

    private fun waitFor(condition: () -> Boolean) {
        val done = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < done) {
            Thread.sleep(50)
            idle()
        }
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
        waitFor { tab.storeItems.orEmpty().size > 2 }
        val items = tab.storeItems!!.associateBy { it.animationFile }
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
        val service = Robolectric.buildService(MyIntentService::class.java).create().get()
        MyIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent(app, MyIntentService::class.java).putExtra("service_opration_idetifier", 1))
        waitFor { BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH.isNotEmpty() }
        val perMonth = app.getString(R.string.per_monthly)
        assertEquals("INR 150.00<br>$perMonth", BlockerXAppSharePref.PREMIUM_PRICE_SIX_MONTH)
        assertEquals("INR 100.00<br>$perMonth", BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH)
    }
}
