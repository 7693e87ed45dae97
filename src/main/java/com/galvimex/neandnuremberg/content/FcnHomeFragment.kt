/*
 * Builds the home screen on top of HomeFilterFragment: it takes the parent's inflated view, hides
 * the toolbar's side buttons, loads a header banner ad and fills the match carousel from the
 * schedule. onCreateView stores the root view for fragmentView, and the delayed ad reload in
 * onResume reads it back from there. onViewCreated asks the schedule to refresh and loads the
 * banner again after 700 ms. A ScheduleChangedEvent rebinds the carousel. Refresh and net radio
 * events go to the NetRadioButtonFragmentHandler implementations.
 */
package com.galvimex.neandnuremberg.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.util.NetRadioButtonFragmentHandler
import com.galvimex.andnuremberg.view.home.FcnActivitiesCarouselFragment
import com.galvimex.andnuremberg.view.home.HomeFilterFragment
import de.galvovio.core.advertising.AdManager
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.advertising.EbSASBannerView
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.NetRadioStateChangedEvent
import de.galvovio.core.dataprovider.events.ScheduleChangedEvent
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.view.EbFragment
import de.galvovio.core.view.events.ScrollToTopEvent
import de.galvovio.core.view.matchCarousel.MatchCarouselView
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout
import org.greenrobot.eventbus.Subscribe

class FcnHomeFragment : HomeFilterFragment(), NetRadioButtonFragmentHandler {

    /**
     * Null until onCreateView runs; reloadHeaderAd reads it through fragmentView with !!.
     */
    private var rootView: View? = null

    override val fragmentView: View?
        get() = rootView

    override fun refresh(): Unit? {
        // super<NetRadioButtonFragmentHandler> picks the interface's implementation instead of any
        // version in HomeFilterFragment.
        return super<NetRadioButtonFragmentHandler>.refresh()
    }

    override val adPage: AdPage get() = AdPageShared.HOME_NEWS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the parent returns no view.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        // Stores the view so fragmentView can return it. reloadHeaderAd depends on this being
        // set.
        setRootView(rootView)

        val toolbar = rootView.findViewById<AppBarCustomLayout>(R.id.c)

        // This is the first banner load; onViewCreated and every onResume schedule another one
        // after 700 ms.
        loadHeaderAd(rootView)

        // If the layout has no toolbar with this id, the whole setup block is skipped.
        toolbar?.apply {
            setLeftButtonVisible(false)
            setLeftButtonEnabled(false)
            setRightButtonVisible(false)
            setIconModeEnabledWithIcon(R.drawable.g)
            // The clicked view is passed on, but scrollToTop only posts a ScrollToTopEvent on the
            // shared Bus.
            toolbarCenterIcon?.setOnClickListener {
                scrollToTop(it)
            }
        }

        val carouselView = rootView.findViewById<MatchCarouselView>(R.id.V)
        bindMatches(carouselView)

        return rootView
    }

    private fun loadHeaderAd(rootView: View) {
        val banner = rootView.findViewById<View>(R.id.H)
        // Without a view with id H no ad is requested; a view of another type makes the cast
        // throw.
        if (banner != null) {
            AdManager.load(banner as EbSASBannerView,
                    AdPageShared.HEADER,
                    object : AdManager.AdResponseCallback {

                        override fun adLoadingSuccessful(bannerView: EbSASBannerView) {
                            L.d("ad :: adLoadingSuccessful ${bannerView.adFormat}")
                            // The change is posted to the UI thread. It is skipped when the
                            // fragment has no activity. On failure the banner keeps the visibility
                            // set in the layout.
                            activity?.runOnUiThread { banner.visibility = View.VISIBLE }
                        }

                        override fun adLoadingFailed(e: Exception?) {
                            L.w("ad :: adLoadingFailed $e")
                        }

                        override fun adLoadingCompleted(bannerView: EbSASBannerView) {
                            L.d("ad ::  adLoadingCompleted!")
                        }
                    }
            )
        }
    }

    private fun bindMatches(carouselView: MatchCarouselView) {
        val schedule = Data.schedule()
        val matches = schedule.matches
        // With no matches the carousel keeps whatever it showed before.
        if (matches.isNotEmpty()) {
            // The spread copies the match array into a List for bindValues.
            carouselView.bindValues(listOf(*schedule.matches))
            carouselView.setMostRelevantMatchSelected()
        }
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }

    @Subscribe
    fun onEvent(event: ScheduleChangedEvent) {
        val carouselView = view?.findViewById<MatchCarouselView>(R.id.V)
        // The !! throws if the event arrives while the fragment has no view or the view has no
        // carousel.
        bindMatches(carouselView!!)
    }

    @Subscribe
    override fun onNetRadioStateChanged(event: NetRadioStateChangedEvent) {
        super<NetRadioButtonFragmentHandler>.onNetRadioStateChanged(event)
    }

    override fun onResume() {
        super.onResume()

        // If onCreateView has not stored a view yet, nothing is scheduled.
        fragmentView?.postDelayed({
            reloadHeaderAd(this)
        }, 700)

        // Runs at once, before the delayed ad reload.
        refresh()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is already bound from the current schedule in onCreateView; this asks for fresh
        // data each time a view is created.
        Data.schedule().forceRefresh()

        // Load the header ad once more after a short delay
        view.postDelayed({
            loadHeaderAdDelayed(this, view)
        }, 700)
    }

    override fun createStreamFragment(): EbFragment {
        return FcnActivitiesCarouselFragment.createInstance()
    }

    companion object {
        private fun scrollToTop(view: View) {
            Bus.post(ScrollToTopEvent())
        }

        fun newInstance(): FcnHomeFragment {
            return FcnHomeFragment()
        }

        /**
         * Loads into the view it is given rather than reading fragmentView.
         */
        private fun loadHeaderAdDelayed(context: FcnHomeFragment, fragmentRootView: View) {
            context.loadHeaderAd(fragmentRootView)
        }

        private fun reloadHeaderAd(context: FcnHomeFragment) {
            // The !! throws if setRootView has not stored a view.
            val rootView = context.fragmentView!!
            context.loadHeaderAd(rootView)
        }
    }
}
