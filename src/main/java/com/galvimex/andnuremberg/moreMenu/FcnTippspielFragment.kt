/*
 * Shows a web-based betting game in a WebView, loaded from a fixed URL with JavaScript turned on.
 * onCreateView pads the app bar by the status bar height and applies a minimum header height.
 * onViewCreated turns on JavaScript and shows only the left toolbar button. It then installs a
 * WebViewClient that hides the loading bar when a page finishes, and a plain WebChromeClient.
 * Last, it posts a PageSelectedEvent with the same title and ad page the fragment reports
 * elsewhere.
 */
package com.galvimex.andnuremberg.moreMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.util.Bus
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.viewUtil.WebViewFragment

class FcnTippspielFragment : WebViewFragment() {

    override val adPage: AdPage
        get() = AdPageFcn.MATCH_CENTER_BUNDESLIGA_TIPPSPIEL

    override fun getToolbarTitle(): String {
        return getString(R.string.b0)
    }

    override fun getUrl(): String {
        return "https://www.app-helper.com/betting_game/?appid=YOUR_APP_ID&cs=1"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        StatusBarUtil.addStatusBarHeightAsPaddingTop(appbarLayout)
        HeaderBackgroundUtils.applyMinHeight(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setJavascriptEnabled(true)

        appbarLayout.setLeftButtonVisible(true)
        appbarLayout.setRightButtonVisible(false)

        // The only override is onPageFinished, so every other URL decision keeps WebViewClient's
        // default behaviour; the progress bar is hidden each time any page finishes loading.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webLoadingProgressBar?.visibility = View.GONE
            }
        }

        // A WebChromeClient with no overrides.
        webView?.webChromeClient = WebChromeClient()

        // Uses the same title resource as getToolbarTitle and the same ad page as adPage, so
        // subscribers get values that match this screen.
        Bus.post(PageSelectedEvent(R.string.b0, AdPageFcn.MATCH_CENTER_BUNDESLIGA_TIPPSPIEL))
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackTippspiel()
    }

    companion object {

        fun newInstance(): FcnTippspielFragment {
            return FcnTippspielFragment()
        }
    }
}
