/*
 * A stream row that plays an item's video inline inside a WebView. bind enables JavaScript and
 * autoplay without a user gesture, loads the item's extracted video URL, and stacks the WebView
 * and then the fullscreen button above the preview image. It then hides that image and injects a
 * script that starts playback. Tapping the WebView runs the script again, and the fullscreen
 * button posts a PlayVideoEvent on the Bus for another component to handle. CustomWebViewClient
 * only logs page completion and load errors.
 */
package de.galvovio.core.view.matchCenter

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.AttrRes

import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.view.events.PlayVideoEvent
import de.galvovio.core.view.home.streamRows.StreamRowViewVideo

class StreamRowVideoWebView : StreamRowViewVideo, View.OnKeyListener {
    var onVideoClickListener: OnVideoClickListener? = null

    /**
     * Looked up on each access; null if the inflated layout has no such view.
     */
    val videoWebView: WebView?
        get() = findViewById(R.id.videoWebView)

    interface OnVideoClickListener {
        fun onVideoClick()
    }

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    /**
     * Lets code create the row directly and pass in the listener.
     */
    constructor(onVideoClickListner: OnVideoClickListener?, context: Context) : super(context) {
        onVideoClickListener = onVideoClickListner
    }

    private fun tryToStartVideoInWebView() {
        // Runs script in the loaded page that calls play on its first video element; with no video
        // element the script fails inside the page and nothing else happens.
        findViewById<WebView>(R.id.videoWebView)?.loadUrl("javascript:(function() { var player = document.getElementsByTagName('video')[0];player.play();})()")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(data: StreamItemModel) {
        super.bind(data)

        findViewById<WebView>(R.id.videoWebView).webViewClient = CustomWebViewClient()
        val webSettings = findViewById<WebView>(R.id.videoWebView).settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.pluginState = WebSettings.PluginState.ON
        // Allows the scripted play call below to start the video without a tap.
        webSettings.mediaPlaybackRequiresUserGesture = false
        findViewById<WebView>(R.id.videoWebView).webChromeClient = WebChromeClient()
        findViewById<View>(R.id.videoWebView).setOnClickListener {
            onVideoClickListener?.onVideoClick()
        }


        findViewById<View>(R.id.videoImage).setOnClickListener {
            L.d("video image click ")
        }

        val url = data.extractedVideoUrl
        findViewById<WebView>(R.id.videoWebView).loadUrl(url ?: "")
        findViewById<View>(R.id.videoWebView).visibility = View.VISIBLE
        // Order matters: the WebView is lifted above the preview image first, then the fullscreen
        // button is lifted above the WebView so it stays tappable.
        findViewById<View>(R.id.videoWebView).bringToFront()
        findViewById<View>(R.id.fullscreenBtn).bringToFront()
        // May run before the page has finished loading, which is why the tap handler below tries
        // again.
        tryToStartVideoInWebView()
        findViewById<View>(R.id.videoWebView)?.setOnClickListener {
            tryToStartVideoInWebView()
        }

        findViewById<View>(R.id.fullscreenBtn).setOnClickListener {
            // Fullscreen playback is left to whatever subscribes to PlayVideoEvent.
            Bus.post(PlayVideoEvent(data))
        }

        // INVISIBLE rather than GONE keeps the image's space in the layout.
        findViewById<View>(R.id.videoImage).visibility = View.INVISIBLE
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key event unconsumed.
        return false
    }

    /**
     * Each callback calls super first and then only writes a log line.
     */
    inner class CustomWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            L.d("video onPageFinished url: $url")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            L.w("video onReceivedError: $error")
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)

            // Keeps the reads of status, reason and MIME type on API levels that have them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val statusCode = errorResponse?.statusCode
                val reason = errorResponse?.reasonPhrase
                val type = errorResponse?.mimeType

                L.w("video onReceivedHttpError: status code: $statusCode reasonPhrase: $reason mimeType: $type")
            }

        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            L.w("video onReceivedHttpError: $error")
        }
    }

}
