/*
 * Compound view that inflates a layout holding a WebView and a fullscreen button, and renders the
 * HTML string kept in data inside that WebView. init wires the WebView's clients and settings,
 * then loads the HTML after a short delay. The button passes the same data to
 * WebViewVideoFullscreenActivity.
 */
package de.galvovio.core.view.viewUtil

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import de.galvovio.core.R

class WebviewVideoView : LinearLayout {
    var data: String? = null

    /**
     * Only this constructor calls init. The attribute-set constructors skip it, so for those views
     * the layout is inflated and wired only if init is called later.
     */
    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each read builds a new SslEnablingWebViewClient. init reads it once and keeps the result in
     * a local variable.
     */
    private val webViewClient: WebViewClient
        get() = SslEnablingWebViewClient(context, null)

    private fun playFullscreen(data: String?) {
        // A null data starts no activity; otherwise the HTML travels under the "video" extra.
        data?.let {
            val intent = Intent(context, WebViewVideoFullscreenActivity::class.java)
            intent.putExtra("video", it)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun init(context: Context?, videoData: String?) {
        inflate(context, R.layout.webview_video_layout, this)
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        val webViewClient = webViewClient
        val webView = findViewById<WebView>(R.id.webViewVideoView)
        webView.webViewClient = webViewClient
        webView.webChromeClient = MyWebChromeClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        // Runs 20 ms later. A non-null videoData replaces data first; a null one keeps whatever
        // data held then. A null data loads an empty page.
        webView.postDelayed({
            if (videoData != null) {
                data = videoData
            }
            webView.loadData(data ?: "", "text/html", null)
        }, 20)
        findViewById<View>(R.id.webViewFullscreenButton).setOnClickListener {
            playFullscreen(data)
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        val webView = findViewById<WebView>(R.id.webViewVideoView)
        // The safe call covers the case where no WebView with this id exists yet. Unlike init,
        // this load passes "utf-8" as the encoding.
        webView?.loadData(data ?: "", "text/html", "utf-8")

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Makes the WebView visible again once the page's custom (fullscreen) view is dismissed.
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            findViewById<View>(R.id.webViewVideoView).visibility = View.VISIBLE
        }

    }
}
