/*
 * Shows a web payment page or a cancel-subscription page inside a WebView and passes the WebView's
 * activity on to the rest of the app. The companion launch puts the page kind, plan and payment
 * fields into the intent. onCreate turns those extras into a URL, configures the WebView and loads
 * the page. While the page runs, the two inner clients send load, progress, title and download
 * callbacks as local "WEBVIEW_EVENT" broadcasts tagged with this screen's key, and they watch
 * finished URLs for the thanks or cancel page. Views are looked up once and then served from a
 * per-activity map.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.spinkit.SpinKitView

import java.util.HashMap
import java.util.Locale


import app.tasks.ViewIds
import app.billing.ui.BillingManager
import app.listeners.PaymentResultAction
import app.listeners.WebViewEvent
import app.blocker.chat2.AppUtils

class PaymentWebViewActivity : AppCompatActivity() {

    init {
        BillingManager.lastPurchaseToken
    }

    var webUrl = ""

    // Identifies this screen's events in the local "WEBVIEW_EVENT" broadcasts
    val key = System.identityHashCode(this)
    /**
     * Downloads nothing itself. It only broadcasts the request's URL, user agent, content
     * disposition, MIME type and length, so a receiver that matches this key can act on them.
     */
    val downloadListener = DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength -> LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.DOWNLOADED_START).putExtra("EXTRA_URL", url).putExtra("EXTRA_USER_AGENT", userAgent).putExtra(
        "EXTRA_CONTENT_DISPOSITION", contentDisposition).putExtra("EXTRA_MIME_TYPE", mimeType).putExtra(
        "EXTRA_CONTENT_LENGTH", contentLength)) }

    companion object {
        @JvmStatic
        fun launch(
            activity: Activity,
            webUrlId: Int,
            selectedPlan: Int,
            purchaseForResult: Boolean,
            paymentMethod: String?,
            planId: String
        ) {
            val intent = Intent(activity, PaymentWebViewActivity::class.java)
            intent.putExtra("webUrlId", webUrlId)
            intent.putExtra("selectedPlan", selectedPlan)
            intent.putExtra("paymentMethod", paymentMethod)
            intent.putExtra("planId", planId)
            if (purchaseForResult) {
                activity.startActivityForResult(intent, 9988)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_web_view)
        AppUtils.setupActivity(this)
        var needToOpenUrl = ""
        Logger.verbose("IntExtra ==>> id ==>> ${intent?.getIntExtra("webUrlId", 0)}")
        // Both extras are required, or the screen closes at once. launch always writes them, so
        // this check fails only for intents built somewhere else.
        if (intent.hasExtra("webUrlId") && intent.hasExtra("selectedPlan")) {
            val id = intent.getIntExtra("webUrlId", 0)
            val selectedPlan = intent.getIntExtra("selectedPlan", 0)

            needToOpenUrl = when (id) {
                1 -> {
                    // The query fields are joined into one string and passed whole through
                    // encodeUrlPart as the data parameter. For example, plan 3 on an English US
                    // device gives "&language=en&selectedPlan=3&country=US" in the middle. Role is
                    // "1" when IS_APP_FOR_SELF is set and "2" otherwise. With no signed-in user,
                    // string concatenation turns uid, email and name into the text "null".
                    val productId = "&params=" + AppUtils.getCurrentUser()?.uid +
                        "&role=" + (if (BlockerXAppSharePref.IS_APP_FOR_SELF) "1" else "2") +
                        "&language=" + Locale.getDefault().language +
                        "&selectedPlan=" + selectedPlan+
                        "&country=" + Locale.getDefault().country +
                        "&customerId=" + AppUtils.getUserData().customerId + "&loginEmail=" + AppUtils.getCurrentUser()?.email + "&emailName=" + AppUtils.getCurrentUser()?.displayName + "&deviceType=android"
                    Logger.verbose("needToEnncodeUrlPart==>>${productId}")
                    val encodeData = AppUtils.encodeUrlPart(productId)
                    "https://accounts.service.example/premiumPurchase?data=$encodeData&ec=true"
                }

                2->{
                    // Extras that are absent from the intent become empty text. The cancel URL
                    // below is built without encoding.
                    val paymentMethod = if(intent.hasExtra("paymentMethod")){
                        intent.getStringExtra("paymentMethod")
                    }else{
                        ""
                    }
                    val planId = if(intent.hasExtra("planId")){
                        intent.getStringExtra("planId")
                    }else{
                        ""
                    }
                    val productId = "https://accounts.service.example/cancelSubscription?params=" + AppUtils.getCurrentUser()?.uid +
                            "&language=" + Locale.getDefault().language +
                            "&country=" + Locale.getDefault().country +
                            "&paymentMethod=" + paymentMethod + "&planId=" +planId
                    productId
                }

                else -> ""
            }

            // An id other than 1 or 2 leaves webUrl empty, so the WebView is still configured
            // below but the final load is skipped.
            webUrl = needToOpenUrl
            Logger.verbose("webUrl==>>${this.webUrl}")

            // The cached WebView may be null, so every setting goes through ?. and a missing view
            // skips the whole block. JavaScript, DOM storage and database storage are on so the
            // page can run its scripts, while pages loaded from file URLs cannot reach other
            // origins.
            with(getCachedView(ViewIds.webViewPayment) as WebView?) {
                this?.webChromeClient = WebChromeEventClient()
                this?.webViewClient = WebViewEventClient()
                this?.setDownloadListener(downloadListener)
                this?.settings?.setSupportZoom(true)
                this?.settings?.mediaPlaybackRequiresUserGesture = true
                this?.settings?.builtInZoomControls = true
                this?.settings?.displayZoomControls = false
                this?.settings?.setAllowFileAccess(true)
                this?.settings?.allowContentAccess = true
                this?.settings?.setLoadWithOverviewMode(true)
                this?.settings?.setSaveFormData(true)
                this?.settings?.setUseWideViewPort(false)
                this?.settings?.setSupportMultipleWindows(false)
                this?.settings?.setLoadsImagesAutomatically (true)
                this?.settings?.setBlockNetworkImage(false)
                this?.settings?.setBlockNetworkLoads( false)
                this?.settings?.javaScriptEnabled = true
                this?.settings?.setAllowUniversalAccessFromFileURLs(false)
                this?.settings?.setAllowFileAccessFromFileURLs(false)
                this?.settings?.databaseEnabled = true
                this?.settings?.domStorageEnabled = true
                this?.settings?.setGeolocationEnabled(true)
                this?.settings?.javaScriptCanOpenWindowsAutomatically = true
                this?.settings?.userAgentString =
                    "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19"
                this?.settings?.setNeedInitialFocus(true)
                this?.settings?.offscreenPreRaster = true
            }

            if (webUrl.isNotEmpty()) {
                (getCachedView(ViewIds.webViewPayment) as WebView?)?.loadUrl(webUrl)
            }
        } else {
            finish()
        }
    }

    /**
     * The WebView is removed from its parent before destroy so the layout stops holding it. Any
     * exception here, for instance from a view with no parent, is logged, so teardown of the
     * activity still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            (getCachedView(ViewIds.webViewPayment) as WebView?)?.let { webView ->
                (webView.parent as ViewGroup).removeView(webView)
                webView.removeAllViews()
                webView.destroy()
            }
        } catch (e: Exception) {
            Logger.warn(e)
        }
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * findViewById runs only on the first request for an id, and later calls return the stored
     * view. A null result is stored as well, but reading it back gives null again, so the lookup
     * simply repeats on the next call.
     */
    public fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var view = viewCache!![resId]

        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }

        return view
    }

    /**
     * Holds no state of its own. Every callback reads key and the view cache from the enclosing
     * activity.
     */
    inner class WebViewEventClient : WebViewClient() {
        val activity get() = this@PaymentWebViewActivity

        override fun onLoadResource(view: WebView, url: String) {
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.LOAD_RESOURCE).putExtra(
                "EXTRA_URL", url))
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.PAGE_COMMIT_VISIBLE).putExtra(
                "EXTRA_URL", url))
        }

        /**
         * Hides the spinner first, then checks the URL. The URL is lowercased with Locale.ENGLISH
         * so letter case does not affect the match.
         */
        override fun onPageFinished(view: WebView, url: String) {
            Logger.verbose("onPageFinished==url==>>$url")
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.PAGE_FINISHED).putExtra(
                "EXTRA_URL", url))
            (getCachedView(ViewIds.progressBarPayment) as SpinKitView?)?.visibility = View.GONE

            if(url.toLowerCase(Locale.ENGLISH).contains("https://accounts.service.example/thanks")) {
                // Reaching the thanks page in self mode shows the spinner again and passes the
                // stripe payment method to setPaymentMethodToFB, together with a
                // PaymentResultAction built on this client. In the other mode nothing further
                // happens here.
                if (BlockerXAppSharePref.IS_APP_FOR_SELF) {
                    (getCachedView(ViewIds.progressBarPayment) as SpinKitView?)?.visibility = View.VISIBLE
                    Logger.verbose("setPaymentMethodToFB1==>>stripe")
                    AppUtils.setPaymentMethodToFB("stripe","", "", PaymentResultAction(this))

                }
            }else if(url.toLowerCase(Locale.ENGLISH).contains("https://accounts.service.example/cancle")) {
                (getCachedView(ViewIds.progressBarPayment) as SpinKitView?)?.visibility = View.GONE
                // A cancel page closes the screen without setting a result.
                finish()
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.PAGE_STARTED).putExtra(
                "EXTRA_URL", url))
            // A PDF link is reloaded through the Google Docs viewer, with the original URL as a
            // parameter. The viewer URL also ends in .pdf, but it contains docs.google.com, so the
            // reload does not match again and cannot loop.
            if (!url.contains("docs.google.com") && url.endsWith(".pdf")) {
                (getCachedView(ViewIds.webViewPayment) as WebView?)?.loadUrl("http://docs.google.com/gview?embedded=true&url=$url")
            }

            (getCachedView(ViewIds.progressBarPayment) as SpinKitView?)?.visibility = View.VISIBLE

        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true tells the WebView not to load the URL itself. Each scheme matched
            // below is handed to another app and keeps the default true, whatever that app does.
            // Only the else branch takes the base class answer, which lets the WebView load the
            // page.
            var superOverrideUrlLoading = true
            when {
                url.endsWith(".mp4") -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(url), "video/*")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // A device with no app for the link stays on the payment page.
                    try {
                        view.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.warn(e)
                    }
                }
                url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith(
                    "mms:"
                ) || url.startsWith("mmsto:") -> {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // A device with no app for the link stays on the payment page.
                    try {
                        view.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.warn(e)
                    }
                }
                url.startsWith("mailto:") -> {
                    // The mailto link is split into recipient, subject, cc and body for a send
                    // intent. That intent is started from the activity's own context, so it needs
                    // no new-task flag.
                    val mailTo = MailTo.parse(url)
                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "text/html"
                    i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                    i.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                    i.putExtra(Intent.EXTRA_CC, arrayOf(mailTo.cc))
                    i.putExtra(Intent.EXTRA_TEXT, mailTo.body)
                    startActivity(i)
                }
                else -> {
                    superOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url)
                }
            }
            return superOverrideUrlLoading
        }
    }

    /**
     * Forwards progress, title and touch icon callbacks as local broadcasts with the same key as
     * the page client. Progress travels under the extra name "EXTRA_PROGESS", so a receiver must
     * use that exact spelling.
     */
    inner class WebChromeEventClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.PROGRESS_CHANGED).putExtra("EXTRA_PROGESS", newProgress))
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.RECEIVED_TITLE).putExtra("EXTRA_TITLE", title))
        }

        override fun onReceivedTouchIconUrl(
            view: WebView,
            url: String,
            precomposed: Boolean
        ) {
            LocalBroadcastManager.getInstance(this@PaymentWebViewActivity).sendBroadcast(Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", key).putExtra("EXTRA_TYPE",   WebViewEvent.RECEIVED_TOUCH_ICON_URL).putExtra("EXTRA_URL", url).putExtra("EXTRA_PRECOMPOSED",
                precomposed
            ))
        }
    }
}
