/*
 * A web view fragment that shows a betting game page at a fixed URL with JavaScript enabled and
 * the app bar hidden. A tournament id, read from the fragment arguments in onCreate, picks the ad
 * page. That page is posted in a PageSelectedEvent on each resume. A custom WebViewClient hides
 * the loading progress bar when a page finishes and shows the failure row on an error.
 */
package com.galvimex.andnuremberg.matchCenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.util.Bus
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.viewUtil.WebViewFragment

class FcnMatchCenterTippspielFragment : WebViewFragment() {
    /**
     * The id of the tournament, used to choose the ad page.
     */
    private var tournamentId: Int? = null
        set(tournamentId) {
            field = tournamentId
        }

    override val adPage: AdPage get() {
        // Null or any id other than 3 gives the Bundesliga page; only 3 gives the DFB page.
        return if (tournamentId == null || tournamentId!! != 3)
            AdPageFcn.MATCH_CENTER_BUNDESLIGA_TIPPSPIEL
        else
            AdPageFcn.MATCH_CENTER_DFB_TIPPSPIEL
    }

    override fun getToolbarTitle(): String? {
        return activity?.resources?.getString(R.string.R)
    }

    override fun getUrl(): String? {
        return "https://www.app-helper.com/betting_game/?appid=YOUR_APP_ID&cs=1"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when arguments exist but lack the key. No arguments at all give null;
        // both cases select the Bundesliga ad page.
        tournamentId = arguments?.getInt(KEY_TOURNAMENT_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // This runs after super, which builds the view that holds appbarLayout.
        appbarLayout?.visibility = View.GONE
        return view
    }

    override fun onResume() {
        super.onResume()
        // Each resume announces page index 0 together with the current ad page.
        Bus.post(PageSelectedEvent(0, adPage))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // JavaScript is enabled before the web view clients are set.
        setJavascriptEnabled(true)
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                getLoadingProgressBar(this@FcnMatchCenterTippspielFragment)?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // The failure row is shown, but the progress bar is left as it was.
                loadingFailedRow.visibility = View.VISIBLE
            }
        })
        webView?.setWebChromeClient(WebChromeClient())
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackTippspiel()
    }

    fun setTournamentArgument(tournamentId: Int?, fragment: Fragment) {
        // A new Bundle replaces any arguments the fragment had; the key is only written for a
        // non-null id.
        val arguments = Bundle()
        if (tournamentId != null) {
            arguments.putInt(KEY_TOURNAMENT_ID, tournamentId)
        }
        fragment.arguments = arguments
    }

    companion object {

        /**
         * This argument is needed to decide which ad page id is used for ad display.
         */
        private val KEY_TOURNAMENT_ID = "KEY_TOURNAMENT_ID"

        fun newInstance(tournamentId: Int?): FcnMatchCenterTippspielFragment {
            val fcnMatchCenterTippspielFragment = FcnMatchCenterTippspielFragment()
            // A null id leaves the fragment without arguments, so tournamentId stays null.
            if (tournamentId == null) {
                return fcnMatchCenterTippspielFragment
            }
            fcnMatchCenterTippspielFragment.setTournamentArgument(tournamentId, fcnMatchCenterTippspielFragment)
            return fcnMatchCenterTippspielFragment
        }

        fun getLoadingProgressBar(fcnMatchCenterTippspielFragment: FcnMatchCenterTippspielFragment): View? {
            // Exposes the base fragment's progress bar to the anonymous WebViewClient.
            return fcnMatchCenterTippspielFragment.webLoadingProgressBar
        }
    }
}
