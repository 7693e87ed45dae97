/*
 * A live ticker fragment that lists the matchday activities of the current match, read from the
 * central data model. The same data decides whether the list, a network error label or a no
 * content label shows. The ad page depends on whether it is match day, on the tournament id and on
 * the user's audience. An ad banner is loaded after the view is posted, and its callbacks add or
 * remove the banner through companion helpers. When scrolling stops, the first fully visible row's
 * video web view is clicked after a short delay. A PlayVideoEvent from the EventBus opens the
 * stream video activity for the event's item.
 */
package com.galvimex.andnuremberg.matchCenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.content.FcnStreamVideoActivity

import de.galvovio.core.advertising.AdManager
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.EbSASBannerView
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.L
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.events.PlayVideoEvent
import de.galvovio.core.view.home.MatchDayActivitiesFragment
import de.galvovio.core.view.home.MatchdayActivitiesAdapter
import de.galvovio.core.view.matchCenter.StreamRowVideoWebView

import org.greenrobot.eventbus.Subscribe

class FcnMatchCenterTickerFragment : MatchDayActivitiesFragment() {

    override fun getMatchId(): Int? {
        // Null when there is no current match, which makes updateData and updateLoading treat the
        // list as empty.
        return currentMatch?.id
    }

    override fun createAdapter(): MatchdayActivitiesAdapter {
        return FcnMatchDayActivitiesAdapter(activity as Context, this)
    }

    override fun getTitleResId(): Int {
        // The local copy lets the null check smart cast the property.
        val currentMatch = currentMatch
        return if (currentMatch != null && currentMatch.isLiveOrUpcoming)
            R.string.I
        else
            R.string.M
    }

    override val adPage: AdPage get() {
        // On match day the audience picks the page. Otherwise only tournament id 3 gives the DFB
        // ticker page, and every other id, null included, gives the Bundesliga one.
        return if (Data.matchDayData().isItMatchDay) {
            getAdPageForTournament(currentMatch?.tournament?.id)
        } else if (currentMatch?.tournament?.id == 3) {
            AdPageFcn.MATCH_CENTER_DFB_LIVE_TICKER
        }else {
            AdPageFcn.MATCH_CENTER_BUNDESLIGA_LIVE_TICKER
        }
    }

    /**
     * Update data from central model.
     */
    override fun updateData() {
        val matchId = matchId
        if (matchId != null) {
            val activitiesForMatch = Data.matchDayActivitiesData().getActivitiesForMatch(matchId)
            // canLoadMore tells the base list whether more activities can be fetched.
            update(activitiesForMatch.data, activitiesForMatch.canLoadMore())
        } else {
            // Without a match the list is cleared and loading more is turned off.
            update(emptyArray(), false)
            L.w(this, "Not updating data: No match id for MatchDay activities known.")
        }
    }

    override fun updateLoading() {
        val matchId = matchId
        var empty = true
        var isLoading = false
        // Without a match id, empty stays true and isLoading false, so only a label can show.
        if (matchId != null) {
            val data = Data.matchDayActivitiesData().getActivitiesForMatch(matchId)
            val items = data.data
            empty = items.isEmpty()
            isLoading = data.isLoading
        }

        val networkConnected = Data.networkConnectivity().isConnectivityAvailable
        // Show empty list label only when not in loading state.
        recyclerView?.visibility = if (empty) View.INVISIBLE else View.VISIBLE
        networkErrorView?.visibility = if (empty && !networkConnected) View.VISIBLE else View.GONE
        noContentView?.visibility = if (empty && networkConnected && !isLoading) View.VISIBLE else View.GONE
        // The swipe refresh spinner mirrors the loading state of the data.
        swipeToRefreshContainer?.isRefreshing = isLoading
    }

    @Subscribe
    fun onNavigateToVideoEvent(event: PlayVideoEvent?) {
        val streamItemModel = event?.data
        val extractedVideoUrl = streamItemModel?.extractedVideoUrl
        L.d("video event ${extractedVideoUrl}")
        // A null event or null item reaches !! and throws, because the intent needs a stream item.
        startActivity(FcnStreamVideoActivity.createIntent(activity as Context, streamItemModel!!))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            // Posting waits until the view is on the message queue; initAds checks the activity
            // again, since the fragment may lose it by then.
            view.post { initAds(this) }
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private fun notifyFirstVisibleItem(newState: Int, recyclerView: RecyclerView, tickerFragment: FcnMatchCenterTickerFragment) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast assumes the list uses a LinearLayoutManager.
                    val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    playVideoAt(tickerFragment, firstPosition)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val tickerFragment = this@FcnMatchCenterTickerFragment
                    // The check runs 50 ms after scrolling becomes idle. The idle test inside
                    // repeats this one with the same captured state.
                    recyclerView.postDelayed({
                        notifyFirstVisibleItem(newState, recyclerView, tickerFragment)
                    }, 50)
                }
            }
        })
    }

    private fun loadAd(layoutInflater: LayoutInflater?) {
        if (layoutInflater != null) {
            // The banner uses layout s and the current adPage and goes into the recycler view;
            // success adds it, failure removes any banner.
            AdManager.load(layoutInflater, R.layout.s, recyclerView, adPage, object : AdManager.SimpleAdResponseCallback() {
                override fun adLoadingSuccessful(ebSASBannerView: EbSASBannerView) {
                    addAdBannerTo(this@FcnMatchCenterTickerFragment, ebSASBannerView)
                }

                override fun adLoadingFailed(exception: Exception?) {
                    removeAdBannerFrom(this@FcnMatchCenterTickerFragment)
                }
            })
        }
    }

    private fun getAdPageForTournament(tournamentId: Int?): AdPage {
        val audience = FcnMatchCenterFragment.getAudience(activity)
        // Both branches map the three audiences to match day pages and any other audience to the
        // plain ticker page. For example, id 3 with AUDIENCE_STADIUM gives
        // MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_LIVE_TICKER, and a null id with AUDIENCE_AT_HOME
        // gives the Bundesliga VOLLDABEI page.
        return if (tournamentId != null && tournamentId == 3) {
            when (audience) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_NEBENBEI_LIVE_TICKER
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_LIVE_TICKER
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_LIVE_TICKER
                else -> AdPageFcn.MATCH_CENTER_DFB_LIVE_TICKER
            }
        } else {
            when (audience) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_NEBENBEI_LIVE_TICKER
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_VOLLDABEI_LIVE_TICKER
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_LIVE_TICKER
                else -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_LIVE_TICKER
            }
        }
    }

    companion object {

        /**
         * Creates the fragment with the given match id as argument.
         */
        fun newInstance(matchId: Int?): FcnMatchCenterTickerFragment {
            val fragment = FcnMatchCenterTickerFragment()
            fragment.setMatchIdArgument(matchId, fragment)
            return fragment
        }

        private fun initAds(fcnMatchCenterTickerFragment: FcnMatchCenterTickerFragment) {
            if (fcnMatchCenterTickerFragment.activity != null) {
                // The inflater comes from the activity's system service.
                fcnMatchCenterTickerFragment.loadAd(fcnMatchCenterTickerFragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            }
        }

        /**
         * Companion helpers let the anonymous callbacks reach the fragment's members through an
         * explicit instance.
         */
        fun addAdBannerTo(fcnMatchCenterTickerFragment: FcnMatchCenterTickerFragment, ebSASBannerView: EbSASBannerView) {
            fcnMatchCenterTickerFragment.addAdBanner(ebSASBannerView)
        }

        fun removeAdBannerFrom(fcnMatchCenterTickerFragment: FcnMatchCenterTickerFragment) {
            fcnMatchCenterTickerFragment.removeAdBanner()
        }

        fun playVideoAt(fcnMatchCenterTickerFragment: FcnMatchCenterTickerFragment, position: Int) {
            fcnMatchCenterTickerFragment.clickVideoWebView(position)
        }
    }

    /**
     * Initiate click on the video web view of the item at the given position.
     */
    private fun clickVideoWebView(position: Int) {
        // Rows without a bound view holder at that position are ignored. Only item views that are
        // StreamRowVideoWebView get a click, and only when their video web view is not null.
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
        if (null != viewHolder) {
            val itemView = viewHolder.itemView
            if (itemView is StreamRowVideoWebView) {
                itemView.videoWebView?.performClick()
            }
        }
    }
}
