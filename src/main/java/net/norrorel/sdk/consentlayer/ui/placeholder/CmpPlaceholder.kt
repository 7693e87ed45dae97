package net.norrorel.sdk.consentlayer.ui.placeholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import net.norrorel.sdk.common.eventListener.CmpPlaceholderEventListener
import net.norrorel.sdk.consentlayer.model.CMPConfig
import net.norrorel.sdk.consentlayer.service.CMPUserConsentService

@SuppressLint("ViewConstructor")
class CmpPlaceholder(
    ctx: Context,
    cmpPlaceholderParams: CMPPlaceholderParams,
    cmpPlaceholderEventListener: CmpPlaceholderEventListener
) : WebView(ctx) {
    private val params: CMPPlaceholderParams
    private val config: CMPConfig
    /**
     * Declared nullable, although the init block assigns the non-null constructor argument, so the
     * safe calls below never skip.
     */
    private val eventListener: CmpPlaceholderEventListener?

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.defaultTextEncodingName = "utf-8"
    }

    inner class CmpWebViewClient(private val placeholder: CmpPlaceholder) : WebViewClient() {
        private fun handleUrl(view: WebView?, url: String?): Boolean {
            Log.d("CMP:Placeholder", String.format("Webview Interaction: %s", url))
            // Returning false hands the navigation back to the WebView.
            if (url == null) {
                return false
            }
            if (url == "consent://") {
                // Skip was clicked, end this instance
                Log.d("CMP:Placeholder", "Skip clicked, end instance")
                // Report the service as unavailable
                eventListener?.a("The Service is currently not Available")
                return true
            }
            if (url.startsWith("consent://")) {
                // Consent was given via Button, handle it
                CMPUserConsentService.a(context, url)
                eventListener?.b(view)
                return true
            }

            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        /**
         * Older overload, kept so pre-API 24 WebViews route through the same handler.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return handleUrl(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // With a null request, url.toString() yields the string "null", not null, so handleUrl
            // matches neither consent case and returns false.
            return handleUrl(view, request?.url.toString())
        }
    }

    override fun toString(): String {
        return "CMPPlaceholder{" +
                "cmpPlaceholderParams=" + params +
                ", config=" + config +
                '}'
    }

    companion object {
        /**
         * Lets Java callers use CmpPlaceholder.create without the Companion qualifier.
         */
        @JvmStatic
        fun create(context: Context, cmpPlaceholderParams: CMPPlaceholderParams, cmpPlaceholderEventListener: CmpPlaceholderEventListener): CmpPlaceholder {
            return CmpPlaceholder(context, cmpPlaceholderParams, cmpPlaceholderEventListener)
        }
    }

    /**
     * Constructor used to initialize the object.
     *
     * @param cmpPlaceholderParams The params for the placeholder
     */
    init {
        // Each val must be assigned exactly once here; the listener is assigned only after the
        // client is installed, before any page can load.
        config = CMPConfig.getInstance(context)
        initSettings()
        webViewClient = CmpWebViewClient(this)
        this.params = cmpPlaceholderParams
        this.eventListener = cmpPlaceholderEventListener
    }
}
