/*
 * Shows a web page whose URL is read from the custom field "url_vgn", with the app bar hidden and
 * JavaScript on. getWebViewClient supplies an SslEnablingWebViewClient subclass. Both of its
 * shouldOverrideUrlLoading overloads go through one check, which hands any URL starting with
 * "http" to an external app via ACTION_VIEW. It returns true so the WebView does not load that URL
 * itself. Any other URL stays with the WebView.
 */
package com.galvimex.andnuremberg.moreMenu

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.viewUtil.SslEnablingWebViewClient
import de.galvovio.core.view.viewUtil.WebViewFragment

class FcnVgnFragment : WebViewFragment() {

    override val adPage: AdPage
        get() = AdPageFcn.MORE_VGN

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.c0)
    }

    /**
     * Read from the custom fields data on each call; the return type allows null.
     */
    override fun getUrl(): String? {
        return Data.customFieldsData().getValue("url_vgn")
    }

    override fun getWebViewClient(): WebViewClient? {
        // Requires an attached activity when the client is requested, because activity!! throws
        // otherwise.
        return object : SslEnablingWebViewClient(activity!!, this@FcnVgnFragment) {
            // http(s) links are handed to an external app instead of the WebView
            private fun shouldOpenAppropriateApp(url: String?): Boolean {
                return if (url?.startsWith("http")!!) {
                    this@FcnVgnFragment.activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    // Returning true stops the WebView from loading the URL that was just handed
                    // off.
                    true
                } else {
                    false
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // On SDK levels below LOLLIPOP this overload returns false and leaves the URL to
                // the WebView; otherwise the request URL goes through the same check as the string
                // overload.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) shouldOpenAppropriateApp(request?.url?.toString()) else false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOpenAppropriateApp(url)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)
        // Since the app bar is hidden, the status bar padding goes on the root view instead, so
        // content starts below the status bar.
        appbarLayout?.visibility = View.GONE
        StatusBarUtil.addStatusBarHeightAsPaddingTop(view)
        setJavascriptEnabled(true)
        return view
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackVgn()
    }

    companion object {

        fun newInstance(): FcnVgnFragment {
            return FcnVgnFragment()
        }
    }
}
