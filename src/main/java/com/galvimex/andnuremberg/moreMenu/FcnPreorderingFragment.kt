/*
 * Shows a fixed web address in the shared web view screen, with JavaScript on, the left toolbar
 * button shown and the right one hidden. onCreateView pads the app bar for the status bar and
 * applies a header minimum height. onViewCreated then replaces the web view and chrome clients and
 * posts the page selection with the preordering ad page.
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

import de.galvovio.core.util.Bus
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.viewUtil.WebViewFragment

class FcnPreorderingFragment : WebViewFragment() {

    override fun getUrl(): String {
        return "https://www.football-club.example/bezahlen-im-stadion"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.X)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        StatusBarUtil.addStatusBarHeightAsPaddingTop(appbarLayout)
        HeaderBackgroundUtils.applyMinHeight(root)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setJavascriptEnabled(true)

        appbarLayout.run {
            setLeftButtonVisible(true)
            setRightButtonVisible(false)
        }

        // Replaces any client set earlier on this view. With a plain WebViewClient, links load
        // inside the web view, and the loading bar is hidden once each page finishes. If webView
        // is null, no client is set.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webLoadingProgressBar?.visibility = View.GONE
            }
        }
        webView?.webChromeClient = WebChromeClient()

        Bus.post(PageSelectedEvent(R.string.X, AdPageFcn.MORE_PREORDERING))
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackPreordering()
    }

    companion object {
        fun newInstance() = FcnPreorderingFragment()
    }
}
