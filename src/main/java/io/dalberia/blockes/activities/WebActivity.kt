/*
 * Loads the URL passed in the "web" extra into a WebView with JavaScript, overview mode and a wide
 * viewport enabled. Page events go to WebActivityViewClient, which receives this activity and the
 * launching intent. When the extra is absent, nothing loads and the page stays empty.
 */
package io.dalberia.blockes.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import io.dalberia.blockes.R
import app.tasks.ViewIds
import app.listeners.WebActivityViewClient
import app.blocker.chat2.AppUtils

class WebActivity : AppCompatActivity() {
    var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        AppUtils.setupActivity(this)
        AppUtils.logEvent("WebActivityOpen")

        progressBar = findViewById(R.id.progressBar)


        val intent = getIntent()

        if (intent != null) {
            intent.hasExtra("web")

        }

        var url: String? = null

        if (intent != null) {
            url = intent.getStringExtra("web")
        }
        // All settings and the client are applied before loadUrl, so the first page already
        // renders with them.
        if (url != null) {
            findViewById<WebView>(ViewIds.web_layout)?.settings?.javaScriptEnabled = true
            findViewById<WebView>(ViewIds.web_layout)!!.settings.loadWithOverviewMode = true
            findViewById<WebView>(ViewIds.web_layout)!!.settings.useWideViewPort = true
            findViewById<WebView>(ViewIds.web_layout)!!.webViewClient = WebActivityViewClient(this,intent)
            findViewById<WebView>(ViewIds.web_layout)!!.loadUrl(url)
        }

    }
}
