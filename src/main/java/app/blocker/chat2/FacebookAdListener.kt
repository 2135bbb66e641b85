package app.blocker.chat2

import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * Forwards ad load results to an optional callback: true on load, false on error. The other events
 * are only logged.
 */
class FacebookAdListener(
    private val callback: ((Boolean) -> Unit)?
) : AbstractAdListener() {
    override fun onAdClicked(ad: Ad) {
        g1.a.b.a("onAdClicked: ")
    }

    override fun onLoggingImpression(ad: Ad) {
        g1.a.b.a("onAdLoggingImpression: ")
    }

    override fun onError(ad: Ad, adError: AdError?) {
        g1.a.b.a("onAdError: ")
        callback?.invoke(false)
    }

    override fun onAdLoaded(ad: Ad) {
        g1.a.b.a("onAdLoaded: ")
        // The display counter is raised only when an ad loads, so failed loads do not count toward
        // it.
        BlockerXAppSharePref.DISPLAY_FACEBOOK_AD_COUNT += 1
        callback?.invoke(true)
    }

    override fun onInterstitialDisplayed(ad: Ad) {
        g1.a.b.a("onAdInterstitialDisplayed: ")
    }

    override fun onInterstitialDismissed(ad: Ad) {
        g1.a.b.a("onAdInterstitialDismissed: ")
    }
}
