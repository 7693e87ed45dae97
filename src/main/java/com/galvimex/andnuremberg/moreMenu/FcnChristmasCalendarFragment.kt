/*
 * Shows a web page whose address comes from the custom field christmas_calendar_url, using the
 * shared web view screen with JavaScript turned on and the status bar height added as top padding.
 * Its web view client lets the calendar page itself load in the view, but sends any link starting
 * with "http" to an outside app through an ACTION_VIEW intent. Page tracking happens in
 * trackOnResume.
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

class FcnChristmasCalendarFragment : WebViewFragment() {

    override val adPage: AdPage get() = AdPageFcn.MORE_CHRISTMAS_CALENDAR

    override fun getToolbarTitle(): String = resources.getString(R.string.T)

    /**
     * Returns null when the custom field is missing. The field is read again on each call, so a
     * changed value is used the next time the address is asked for.
     */
    override fun getUrl(): String? = Data.customFieldsData().getValue("christmas_calendar_url")

    override fun getWebViewClient(): WebViewClient = object : SslEnablingWebViewClient(activity!!, this@FcnChristmasCalendarFragment) {
        // Opens http links outside the app instead of loading them in the web view
        private fun handleUrl(url: String?): Boolean {
            if (url?.startsWith("http")!!) {
                // If the fragment is no longer attached to an activity, no intent is sent, but
                // true is still returned, so the link is dropped.
                this@FcnChristmasCalendarFragment.activity?.let {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    it.startActivity(intent)
                }

                return true
            }

            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The system only dispatches this overload on API 21 and up. The deprecated overload
            // below handles older versions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleUrl(request?.url?.toString())
            } else {
                false
            }
        }

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleUrl(url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        StatusBarUtil.addStatusBarHeightAsPaddingTop(view)
        setJavascriptEnabled(true)

        return view
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackPage("more/adventskalender")
    }


    companion object {
        fun newInstance(): FcnChristmasCalendarFragment = FcnChristmasCalendarFragment()
    }
}
