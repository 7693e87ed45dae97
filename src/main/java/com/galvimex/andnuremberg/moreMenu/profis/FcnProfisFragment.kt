/*
 * Shows the squad for tournament ids 1 and 9 as a list with sticky headers, plus swipe-to-refresh
 * and a warning view. onViewCreated first reads the background image URL, then the players, and
 * only then builds the adapter, because the adapter constructor takes both values. After that,
 * event bus callbacks keep the screen current: a data change reloads players and an image change
 * resends players with the new URL. A loading-state change stops the refresh spinner, and a
 * connectivity change updates the warning view. binding lives from onCreateView until
 * onDestroyView.
 */
package com.galvimex.andnuremberg.moreMenu.profis

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.databinding.FragmentSquadFcnBinding

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.SquadsData
import de.galvovio.core.dataprovider.events.ConnectivityChangedEvent
import de.galvovio.core.dataprovider.events.SquadImageChangeEvent
import de.galvovio.core.network.model.SquadPlayer
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.ViewPagerFragment
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.matchCenter.squad.SquadAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FcnProfisFragment : ViewPagerFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access relies on that
     * window.
     */
    private var binding: FragmentSquadFcnBinding? = null

    private var adapter: SquadAdapter? = null

    /**
     * Keeps its last value whenever new image data is missing or has an empty URL.
     */
    private var imageUrl: String? = null

    /**
     * Replaced as a whole on each data load and holds only players with a non-null
     * positionRegular.
     */
    private var players: MutableList<SquadPlayer> = mutableListOf()

    /**
     * The same ids are used for reading and for the forced refresh, so both touch one data set.
     */
    private val tournamentIds = intArrayOf(1, 9)

    override fun getRecyclerView(): RecyclerView {
        return binding!!.recyclerView
    }

    override fun getTitleResId(): Int {
        return R.string.O
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSquadFcnBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Only overwrites imageUrl when the URL is non-empty; null data or an empty URL leaves the
     * previous URL in place.
     */
    private fun updateBackgroundImage() {
        val imgData = Data.getSquadImg().data
        if (imgData != null) {
            if (!TextUtils.isEmpty(imgData.url)) {
                L.d(
                    imgData,
                    "splash ->Showing file " + imgData.handle + " as background."
                )
                imageUrl = imgData.url
            } else {
                L.i(
                    imgData,
                    "No valid background file data found. Showing default as fallback."
                )
            }
        }
    }

    /**
     * A null response keeps the previous list, and a null squad or player list gives an empty one;
     * for example, 25 players with 2 lacking positionRegular yields 23.
     */
    private fun getPlayersFromDataResponse() {
        val squadInfoResponse = Data.getSquadsData().getSquadDataByTournament(*tournamentIds)
            .data
        if (squadInfoResponse != null) {
            val squad = squadInfoResponse.squad
            val squadPlayers = squad?.players
            players =
                if (squadPlayers != null)
                    squadPlayers.filter { it.positionRegular != null }.toMutableList()
                else mutableListOf()
        }
        // On the first call from onViewCreated the adapter does not exist yet, so this does
        // nothing; setupRecyclerView passes the list instead.
        adapter?.setData(players)
    }

    private fun setToolbarTitle() {
        val appBarLayout = binding!!.appBarLayout
        if (appBarLayout != null) {
            StatusBarUtil.addStatusBarHeightAsPaddingTop(appBarLayout)
            appBarLayout.setTitleText(appBarLayout.resources.getString(titleResId))
            appBarLayout.leftButton.setOnClickListener { view ->
                onLeftButtonClicked(
                    view
                )
            }
            appBarLayout.setRightButtonVisible(false)
        }
    }

    private fun onLeftButtonClicked(v: View) {
        activity!!.onBackPressed()
    }

    private fun updateNetworkWarningView() {
        // The warning appears only when the list is empty and there is no connectivity; with
        // players already loaded offline it stays hidden.
        val displayWarningView =
            players.isEmpty() && !Data.networkConnectivity().isConnectivityAvailable
        val titleView = binding!!.titleView
        if (titleView != null) {
            titleView.visibility = if (displayWarningView) View.VISIBLE else View.GONE
        }
    }

    private fun setupRecyclerView(players: List<SquadPlayer>) {
        // A new adapter is created on each call; later updates reach this instance through setData
        // and setDataWithImageDetails.
        adapter = FcnProfisAdapter(players, activity, imageUrl)
        val layoutManager = StickyLayoutManager(activity, adapter).apply {
            elevateHeaders(true)
        }

        val recyclerView = binding!!.recyclerView

        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }
    }

    /**
     * Stops the spinner on every loading-state change, whatever the new state is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChangeEvent(event: SquadsData.SquadLoadingStateChangedEvent) {
        val swipeRefreshLayout = binding!!.swipeRefreshLayout
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Subscribe
    fun onEvent(event: ConnectivityChangedEvent) {
        updateNetworkWarningView()
    }

    /**
     * Re-checks the warning on resume, since connectivity may have changed while paused.
     */
    override fun onResume() {
        super.onResume()
        updateNetworkWarningView()
    }

    @Subscribe
    fun onSquadChangedEvent(event: SquadImageChangeEvent) {
        // The image URL is reloaded first so that the current players and the new URL reach the
        // adapter together.
        updateBackgroundImage()
        adapter?.setDataWithImageDetails(players, imageUrl)
    }

    @Subscribe
    fun onSquadChangedEvent(event: SquadsData.SquadDataChangedEvent) {
        // Every data change reloads the players, so a refresh also updates a list already shown.
        getPlayersFromDataResponse()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: the image URL and players must be loaded before setupRecyclerView
        // reads them.
        updateBackgroundImage()

        getPlayersFromDataResponse()

        setToolbarTitle()

        setupRecyclerView(players)

        val swipeRefreshLayout = binding!!.swipeRefreshLayout
        if (swipeRefreshLayout != null) {
            // The spinner started by a swipe is cleared only in onDataChangeEvent.
            swipeRefreshLayout.setOnRefreshListener { refreshSquad() }
        }

        // Posts title resource 0 together with the ad page stored by newInstance. Nothing is
        // posted if newInstance was never called.
        FcnProfisFragment.adPage?.let { Bus.post(PageSelectedEvent(0, it)) }
    }

    private fun refreshSquad() {
        // Forces a reload of the same tournament data that getPlayersFromDataResponse reads.
        Data.getSquadsData()
            .getSquadDataByTournament(*tournamentIds)
            .forceRefresh(null)
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackSquad()
    }

    companion object {

        // Set by newInstance and read when the view is created
        private var adPage: AdPageFcn? = null

        /**
         * The ad page lives in a companion field shared by all instances, so a later call changes
         * the value that any instance reads when its view is created.
         */
        fun newInstance(adPage: AdPageFcn): FcnProfisFragment {
            FcnProfisFragment.adPage = adPage
            return FcnProfisFragment()
        }
    }
}
