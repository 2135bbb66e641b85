/*
 * Relays the result of an ad load to an optional callback: true after a successful load and false
 * on error. Clicks, impressions and interstitial show and dismiss events are only logged.
 */
package app.blocker.chat2

import app.logging.Logger
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import io.dalberia.blockes.utils.BlockerXAppSharePref

class FacebookAdListener(
    private val callback: ((Boolean) -> Unit)?
) : AbstractAdListener() {
    override fun onAdClicked(ad: Ad) {
        Logger.verbose("onAdClicked: ")
    }

    override fun onLoggingImpression(ad: Ad) {
        Logger.verbose("onAdLoggingImpression: ")
    }

    override fun onError(ad: Ad, adError: AdError?) {
        Logger.verbose("onAdError: ")
        callback?.invoke(false)
    }

    override fun onAdLoaded(ad: Ad) {
        Logger.verbose("onAdLoaded: ")
        // The stored count rises before the callback runs, so the callback already sees the new
        // total; errors leave the count unchanged.
        BlockerXAppSharePref.DISPLAY_FACEBOOK_AD_COUNT += 1
        callback?.invoke(true)
    }

    override fun onInterstitialDisplayed(ad: Ad) {
        Logger.verbose("onAdInterstitialDisplayed: ")
    }

    override fun onInterstitialDismissed(ad: Ad) {
        Logger.verbose("onAdInterstitialDismissed: ")
    }
}
