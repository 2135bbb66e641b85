/*
 * WebView client for WebActivity that keeps every followed link inside the same WebView. The
 * progress bar shows while a page loads and hides when loading finishes.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import io.dalberia.blockes.activities.WebActivity

class WebActivityViewClient(
    val webActivity: WebActivity,
    intent: Intent
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        webActivity.progressBar?.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        webActivity.progressBar?.visibility = View.VISIBLE
        // Returning true marks the URL as handled, after it was loaded into this view above.
        return true
    }
}
