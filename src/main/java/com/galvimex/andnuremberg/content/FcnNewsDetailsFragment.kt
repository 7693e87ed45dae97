/*
 * Shows a news article's body in a WebView inside a scrolling detail screen and reports sharing
 * and reading to Firebase Analytics. showDetailText first installs a WebViewClient and a
 * JavaScript bridge, then loads the components as styled HTML. When the page finishes, injected
 * script measures the body and calls back into resize, which sizes the WebView on the UI thread. A
 * scroll listener set up in onCreateView sets fullyRead once the end of the scroll content is
 * visible, and onPause hands that flag to the inherited read-event tracking.
 */
package com.galvimex.andnuremberg.content

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ScrollView
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.network.model.news.NewsComponent
import de.galvovio.core.network.model.news.NewsItemModel
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.home.news.INewsReadEventTracking
import de.galvovio.core.view.home.news.NewsDetailsFragment
import de.galvovio.core.view.viewUtil.setMargin

class FcnNewsDetailsFragment : NewsDetailsFragment(), INewsReadEventTracking {

    private var webView: WebView? = null
    override val adPage: AdPage
        get() = AdPageShared.HOME_NEWS_DETAILS

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Set only in trackArticleRead and never reset, so the "read 100%" event fires at most once
     * per fragment instance; its current value is also reported on every pause.
     */
    private var fullyRead = false

    private fun handleShareClick(view: View) {
        shareNews()
    }

    /**
     * Set size of webView according to margins.
     */
    private fun resizeWebView(cardViewMargin: Int, aspectRatio: Float) {
        if (webView != null) {
            // Width is the screen width minus both side margins, and height is the value from page
            // script times density. For example, a 1080 px screen, 16 px margin and value 600 at
            // density 2.0 give 1048 x 1200 px.
            val layoutParams = LinearLayout.LayoutParams(
                webView!!.resources.displayMetrics.widthPixels -
                        cardViewMargin * 2, (aspectRatio * webView!!.resources.displayMetrics.density).toInt()
            )
            webView!!.layoutParams = layoutParams
            // Fresh LinearLayout params start with zero margins, so the side margins are applied
            // after the params are assigned.
            webView!!.setMargin(cardViewMargin, 0, cardViewMargin, 0)
        }
    }

    /**
     * Setup WebViewClient to get the web view height
     */
    private fun setupWebView() {
        val webView = this.webView
        if (webView != null) {
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Page script reads the full body height, adds 50, and passes it to resize
                    // through the NewsDetails bridge. This works only because JavaScript is
                    // enabled above and the interface is registered below before any page loads.
                    webView.loadUrl("javascript:NewsDetails.resize(document.body.scrollHeight + 50)")

                    super.onPageFinished(view, url)
                }
            }
            // Exposes this fragment's @JavascriptInterface methods, here only resize, to page
            // script under the name used in the injected call above.
            webView.addJavascriptInterface(this, "NewsDetails")
        }
    }

    /**
     * Call the share intent from here and initialize it with all necessary data.
     */
    private fun shareNews() {
        if (activity != null) {
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            val title = newsItem.teaserTitle
            // Resource y is formatted with the article URL; the shared text is the teaser title, a
            // space, then that string.
            val subject = activity?.resources?.getString(R.string.y, newsItem.url)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "$title $subject")
            sharingIntent.type = "text/plain"
            activity!!.startActivity(Intent.createChooser(sharingIntent, getString(R.string.x)))
        }

        // The share event is logged even when no activity is attached and no chooser was shown.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share news")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, newsItem.teaserTitle)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    /**
     * Kept so onDestroyView can unregister the same listener instance.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    private fun setupScrollTracking(parent: View) {
        val scrollView = parent.findViewById<ScrollView>(R.id.t)
        val vto = scrollView.viewTreeObserver
        if (vto != null) {
            scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
                trackArticleRead(scrollView)
            }
            vto.addOnScrollChangedListener(scrollChangedListener)
        }
    }

    override fun onDestroyView() {
        // A ViewTreeObserver that is no longer alive throws when used, so removal is skipped in
        // that case; the reference is cleared either way.
        view?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnScrollChangedListener(scrollChangedListener)
        scrollChangedListener = null
        super.onDestroyView()
    }

    private fun trackArticleRead(scrollView: ScrollView) {
        // The end counts as reached when the bottom of the first child is within the visible
        // window. For example, content bottom 3000, view height 1800 and scrollY 1200 give 3000 <=
        // 3000, which logs the event.
        val childHeight = scrollView.getChildAt(0).bottom
        val relevantScrollHeight = scrollView.height + scrollView.scrollY
        if (!fullyRead && childHeight <= relevantScrollHeight) {
            fullyRead = true
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "read 100% of article")
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, newsItem.teaserTitle)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    /**
     * Load HTML into WebView.
     */
    private fun loadHtml(htmlString: String) {
        val htmlContent = "<!DOCTYPE html>\n" +
                "<html>\n<head>\n <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">\n" +
                "<style type=\"text/css\">" +
                "\n@font-face {\n    font-family: AktivGrotesk-Light;\n    src: url(\"file:///android_asset/fonts/AktivGrotesk-Light.otf\")\n}" +
                "\nh1 {\n    font-family: AktivGrotesk-Light;\n    font-size: medium;\n" +
                "    font-weight: bold;\n    text-align: left;\n    margin: 0; padding: 0}" +
                "\nbody {\n    font-family: AktivGrotesk-Light;\n    font-size: medium;\n" +
                "    text-align: left;\n    margin: 0; padding: 0}" +
                "\na{color:#9c001f}" +
                "</style>\n" +
                "</head>\n" + "<body>" +
                htmlString +
                "</body></html>"

        if (webView != null) {
            // The HTML is passed as data rather than loaded from a URL, declared as UTF-8 to match
            // the meta charset.
            webView!!.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "")
        } else {
            L.v("Couldn't show news details, web view not found")
        }
    }

    override fun onCreateView(contentView: View) {
        webView = contentView.findViewById<WebView>(R.id.p)

        StatusBarUtil.addStatusBarHeightAsPaddingTop(appbarLayout)
        HeaderBackgroundUtils.applyMinHeight(contentView)

        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

        appbarLayout.setRightButtonShare {
            handleShareClick(it)
        }

        setupScrollTracking(contentView)
    }

    /**
     * Report whether the article was read to the end
     */
    override fun onPause() {
        super.onPause()

        // Passes the flag as it stands, so an article left before its end is reported as not fully
        // read.
        setEventTrackingForNews(fullyRead, newsItem)
    }

    override fun onResume() {
        super.onResume()

        Bus.post(PageSelectedEvent(0, adPage))
    }

    /**
     * Resize web view from javascript interface
     */
    @JavascriptInterface
    fun resize(aspectRatio: Float) {
        // Called from page script off the main thread. Returns silently if the fragment is
        // detached, since both the margin and the UI thread come from the activity.
        val activity = activity ?: return
        val cardViewMargin = activity.resources.getDimensionPixelSize(R.dimen.a)
        // WebView layout changes must run on the UI thread.
        activity.runOnUiThread(Runnable { resizeWebView(cardViewMargin, aspectRatio) })
    }

    override fun showDetailText(newsComponents: List<NewsComponent>) {
        // Must come before loadHtml so the client and bridge exist when the page finishes loading.
        setupWebView()

        var newsContent: StringBuilder = StringBuilder()

        for (component in newsComponents) {
            // Each component becomes an h1 holding its subhead, followed by its original text
            // inserted as raw HTML.
            newsContent.append("<h1>" + component.subhead + "</h1>").appendLine()
            newsContent = newsContent.append(component.textOriginal).appendLine()
        }


        loadHtml(newsContent.toString())
    }

    companion object {

        /**
         * Arguments come from the inherited createParameterBundle, from which the base fragment
         * provides newsItem.
         */
        fun newInstance(newsItem: NewsItemModel): FcnNewsDetailsFragment {
            val fragment = FcnNewsDetailsFragment()
            fragment.arguments = createArgumentBundle(newsItem)
            return fragment
        }

        private fun createArgumentBundle(model: NewsItemModel): Bundle {
            return createParameterBundle(model)
        }
    }
}
