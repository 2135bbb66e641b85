/*
 * Runs queued background work, choosing by an integer extra between the start-up flow and a
 * subscription status reload, and caches display price strings for the premium plans in shared
 * preferences. Callers go through enqueueWork, which hands the intent to JobIntentService under
 * one job ID fixed for the process. onHandleWork then runs on the service's worker thread.
 * initBillingPrices reads SKU details from a BillingManager the caller supplies and writes the
 * price fields of BlockerXAppSharePref, which act as a cache: once any of them is non-empty, later
 * calls leave all of them alone.
 */
package io.dalberia.blockes.service

import app.logging.Logger
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.billing.ui.BillingManager
import app.blocker.service.InitFlow
import app.blocker.service.ProgressBroadcaster
import app.blocker.service.StopCallback
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.Locale
import com.anjlab.android.iab.v3.SkuDetails
/**
 * Runs the start-up data load (operation 1, from the splash) or the subscription check (operation
 * 2, from the background checker); the companion enqueues jobs and fills cached price strings.
 */
class MyIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // The extra defaults to 0 when absent, so an intent without it, or with any value other
        // than 1 or 2, finishes with no work done.
        when (intent.getIntExtra("service_opration_idetifier", 0)) {
            1 -> InitFlow(this, ProgressBroadcaster(this)).onComplete()
            2 -> BillingManager().loadSubscriptionStatus(false, StopCallback(this))
        }
    }

    /**
     * The job ID is built once, when the companion is first loaded. It joins the timestamp, a
     * random number from 0 to 1000000 and the package name, then hashes them, so it differs
     * between process runs but stays the same for every enqueue within one process, as
     * JobIntentService requires for work of one service class. Loading it calls
     * BlockerApplication.context(), so that must already be usable.
     */
    companion object {

        // Unique job ID for this service
        private val jobId = StringBuilder("MyIntentService").append(System.currentTimeMillis())
            .append((0..1000000).random())
            .append(BlockerApplication.context().packageName).toString().hashCode()

        // Enqueue the work (starts the service)
        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            try {
                // Enqueue the work (starts the service)
                JobIntentService.enqueueWork(context, MyIntentService::class.java, jobId, intent)
            } catch (e: Exception) {
                // A failure to enqueue is only logged; the caller gets no signal and the work is
                // dropped.
                Logger.error(e)
            }
        }

        @JvmStatic
        fun initBillingPrices(myIntentService: MyIntentService, billingManager: BillingManager) {
            // The currency of this in-app product decides which price path is taken; if the
            // details are null nothing is written.
            val priceValue: SkuDetails? = billingManager.getInAppDetails("10_walk")
            // All four cached values must be empty, so prices are filled at most once until
            // something clears them; a partly filled set is never completed here.
            if (BlockerXAppSharePref.MOBILE_COUNRTY_CODE.isEmpty() &&
                BlockerXAppSharePref.PREMIUM_PRICE_ONE_MONTH.isEmpty() &&
                BlockerXAppSharePref.PREMIUM_PRICE_SIX_MONTH.isEmpty() &&
                BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH.isEmpty() &&
                priceValue != null
            ) {
                try {
                    BlockerXAppSharePref.MOBILE_COUNRTY_CODE = priceValue.currency
                    Logger.debug(
                        "initBillingAndFBData:MOBILE_COUNRTY_CODE ==>> %s",
                        BlockerXAppSharePref.MOBILE_COUNRTY_CODE
                    )

                    // Outside India the three plan strings come from fixed string resources and
                    // the store's subscription prices are not read.
                    if (!AppUtils.isIndiaCounrtyCode(BlockerXAppSharePref.MOBILE_COUNRTY_CODE)) {
                        BlockerXAppSharePref.PREMIUM_PRICE_ONE_MONTH = myIntentService.getString(R.string.monthly_price)
                        BlockerXAppSharePref.PREMIUM_PRICE_SIX_MONTH = myIntentService.getString(R.string.six_month_price)
                        BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH = myIntentService.getString(R.string.year_price)
                        return
                    }

                    val priceOneMonth: SkuDetails? =
                        billingManager.getSubscriptionDetails("premium_one")
                    val priceSixMonth: SkuDetails? =
                        billingManager.getSubscriptionDetails("premium_six")
                    val priceTweleMonth: SkuDetails? =
                        billingManager.getSubscriptionDetails("premium_twelve")
                    // A missing one-month SKU only logs and leaves that string empty; the other
                    // plans are still tried.
                    if (priceOneMonth == null) {
                        Logger.debug("init:priceValue ==>> $priceOneMonth")
                    } else {
                        try {
                            // Stored as HTML-style text: the store's price text, a line break tag,
                            // then the per-month label.
                            BlockerXAppSharePref.PREMIUM_PRICE_ONE_MONTH =
                                priceOneMonth.priceText + "<br>" + myIntentService.getString(R.string.per_monthly)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (priceSixMonth != null) {
                        try {
                            // Currency symbol is taken from the yearly price text
                            BlockerXAppSharePref.PREMIUM_PRICE_SIX_MONTH =
                                priceTweleMonth!!.priceText.replace(Regex("[0-9,.]"), "") + String.format(
                                    Locale.getDefault(),
                                    "%.2f",
                                    (priceSixMonth.priceValue / 6)
                                ) +
                                        "<br>" + myIntentService.getString(R.string.per_monthly)
                        } catch (e: Exception) {
                            e.printStackTrace()

                        }
                    } else {
                        Logger.debug("init:priceValue ==>> $priceSixMonth")
                    }
                    try {
                        if (priceTweleMonth != null) {
                            // Same shape as the six-month string, but it uses its own price text:
                            // a priceValue of 1200.0 becomes "100.00" per month.
                            BlockerXAppSharePref.PREMIUM_PRICE_TWELE_MONTH =
                                priceTweleMonth.priceText.replace(Regex("[0-9,.]"), "") + String.format(
                                    Locale.getDefault(),
                                    "%.2f",
                                    (priceTweleMonth.priceValue / 12)
                                ) +
                                        "<br>" + myIntentService.getString(R.string.per_monthly)
                        } else {
                            Logger.debug("init:priceValue ==>> $priceTweleMonth")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    // The outer catch keeps any failure in the currency lookup or resource reads
                    // from reaching the caller; fields written before the failure stay set.
                    e.printStackTrace()

                }
            }

        }
    }
}
