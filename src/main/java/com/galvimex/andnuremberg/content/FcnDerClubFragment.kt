/*
 * Shows the club's menu of sub-pages and opens one when the user picks it. The companion holds one
 * MoreMenuPage per entry, each pairing a title string and row layout with a factory that builds an
 * AttachFragmentEvent for the target fragment and a visibility check. createMoreMenuPagesList
 * keeps the visible entries of MORE_MENU_PAGES in array order. The view binding lives only between
 * onCreateView and onDestroyView, and onViewCreated sets up padding, header height and the
 * toolbar. On resume the fragment posts a PageSelectedEvent with its ad page and tracks the page
 * by its title.
 */
package com.galvimex.andnuremberg.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.content.map.FcnMapPlacesFragment
import com.galvimex.andnuremberg.databinding.FragmentDerClubBinding
import com.galvimex.andnuremberg.derClub.FcnClubPageFragment
import com.galvimex.andnuremberg.derClub.FcnUrlWebViewFragment
import com.galvimex.andnuremberg.moreMenu.profis.FcnProfisFragment
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.util.Bus
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.AttachFragmentEvent
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.moreMenu.MenuFragment

class FcnDerClubFragment : MenuFragment() {

    /**
     * Null outside the view lifecycle, so the binding getter's !! throws if it is read before
     * onCreateView or after onDestroyView.
     */
    private var _binding: FragmentDerClubBinding? = null
    private val binding get() = _binding!!

    private fun setupToolbar() {
        binding.appBarLayout.apply {
            setLeftButtonVisible(false)
            setRightButtonVisible(false)
            setTitleText(R.string.L0)
        }
    }

    /**
     * Filters MORE_MENU_PAGES by isVisible into a new list, keeping the array's order and leaving
     * the array itself unchanged.
     */
    override fun createMoreMenuPagesList(): List<MenuFragment.IMoreMenuPage> {
        val pagesList = MORE_MENU_PAGES
        val result = ArrayList<MenuFragment.IMoreMenuPage>()
        for (page in pagesList) {
            if (page.isVisible) {
                result.add(page)
            }
        }
        return result
    }

    override fun getLayoutId(): Int = R.layout.f

    override val adPage: AdPage
        get() = AdPageFcn.DERCLUB

    /**
     * The base class creates the view and binding attaches to it; bind() throws if that view lacks
     * the child views FragmentDerClubBinding expects.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentDerClubBinding.bind(view)
        return binding.root
    }

    /**
     * Dropping the binding once the view is destroyed stops the fragment from holding on to views
     * that no longer exist while the fragment itself lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, not just the first, with this fragment's ad page.
        Bus.post(PageSelectedEvent(0, adPage))
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Top padding equal to the status bar height keeps the content below it; the header's
        // minimum height is applied next, then the toolbar.
        StatusBarUtil.addStatusBarHeightAsPaddingTop(binding.contentLayout)
        HeaderBackgroundUtils.applyMinHeight(binding.root)
        setupToolbar()
    }

    override fun trackOnResume() {
        // Tracking is skipped when the fragment isn't attached; if activity is null, trackPage
        // receives a null title.
        if (!isAdded) {
            return
        }
        val trackingMap = EbAnalyticsTracking.instance()
        trackingMap.trackPage(activity?.resources?.getString(R.string.L0))
    }

    companion object {

        /**
         * Each page passes its event factory as the third argument and its visibility check as the
         * trailing lambda. The factory calls the fragment's newInstance or create each time it
         * runs rather than reusing a stored fragment.
         */
        private val PROFIS_PAGE =
            MenuFragment.MoreMenuPage(R.string.q, R.layout.t, {
                createProfisEvent()
            }) {
                isProfisVisible
            }
        private val TERMINE_PAGE =
            MenuFragment.MoreMenuPage(R.string.r, R.layout.t, {
                createTermineEvent()
            }) {
                isTermineVisible
            }
        private val VIP_TICKETS_PAGE = MenuFragment.MoreMenuPage(R.string.u, R.layout.t, {
            createVipTicketsEvent()
        }) {
            isVipTicketsVisible
        }
        private val CLUB_PAGE =
            MenuFragment.MoreMenuPage(R.string.t, R.layout.t, {
                createClubPageEvent()
            }) {
                isClubPageVisible
            }
        private val NACHWUCHS_PAGE =
            MenuFragment.MoreMenuPage(R.string.p, R.layout.t, {
                createNachwuchsEvent()
            }) {
                isNachwuchsVisible
            }
        private val FRAUEN_PAGE =
            MenuFragment.MoreMenuPage(R.string.o, R.layout.t, {
                createFrauenEvent()
            }) {
                isFrauenVisible
            }
        private val TICKET_SHOP_PAGE =
            MenuFragment.MoreMenuPage(R.string.s, R.layout.t, {
                createTicketShopEvent()
            }) {
                isTicketShopVisible
            }
        private val FAN_SHOP_PAGE =
            MenuFragment.MoreMenuPage(R.string.n, R.layout.t, {
            createFanShopEvent()
            }) {
                isFanShopVisible
            }
        private val MAP_PAGE =
            MenuFragment.MoreMenuPage(R.string.f, R.layout.t, {
                createMapPlacesEvent()
            }) {
                isMapPlacesVisible
            }
        private val PRESS_PAGE =
            MenuFragment.MoreMenuPage(R.string.t0, R.layout.t, {
                createPressEvent()
            }) {
                isPressVisible
            }
        /**
         * Companion properties initialize in textual order, so this array must stay below the page
         * values it lists or it would hold nulls. Its order, not declaration order, sets the order
         * of createMoreMenuPagesList's result.
         */
        private val MORE_MENU_PAGES: Array<MenuFragment.IMoreMenuPage> = arrayOf(
                FcnDerClubFragment.PROFIS_PAGE,
                FcnDerClubFragment.FRAUEN_PAGE,
                FcnDerClubFragment.NACHWUCHS_PAGE,
                FcnDerClubFragment.CLUB_PAGE,
                FcnDerClubFragment.TICKET_SHOP_PAGE,
                FcnDerClubFragment.FAN_SHOP_PAGE,
                FcnDerClubFragment.TERMINE_PAGE,
                FcnDerClubFragment.MAP_PAGE,
                FcnDerClubFragment.PRESS_PAGE
        )

        private fun createMapPlacesEvent(): Any {
            return AttachFragmentEvent(FcnMapPlacesFragment.newInstance(R.string.f), true)
        }

        /**
         * The visibility flags are getters without backing fields that return true, so their
         * position below MORE_MENU_PAGES doesn't affect initialization.
         */
        private val isMapPlacesVisible: Boolean
            get() = true

        private fun createFanShopEvent(): Any {
            // The web-based pages all reuse FcnUrlWebViewFragment and differ only in title
            // resource, fixed address and ad page.
            val fanShopFragment: FcnUrlWebViewFragment = FcnUrlWebViewFragment.newInstance(R.string.n, "https://www.fan-shop.example", AdPageFcn.DERCLUB_FAN_SHOP)
            return AttachFragmentEvent(fanShopFragment, true)
        }

        private val isFanShopVisible: Boolean
            get() = true

        private fun createFrauenEvent(): Any {
            val frauenFragment: FcnUrlWebViewFragment = FcnUrlWebViewFragment.newInstance(R.string.o, "https://www.team.example/clubfrauen/spielplan/club-spiele/", AdPageFcn.DERCLUB_FRAUEN)
            return AttachFragmentEvent(frauenFragment, true)
        }

        private val isFrauenVisible: Boolean
            get() = true

        private fun createNachwuchsEvent(): Any {
            val nachwuchsFragment: FcnUrlWebViewFragment = FcnUrlWebViewFragment.newInstance(R.string.p, "http://www.team.example/app-redaktionsseiten/u21/spielplan/", AdPageFcn.DERCLUB_NACHWUCHS)
            return AttachFragmentEvent(nachwuchsFragment, true)
        }

        private val isNachwuchsVisible: Boolean
            get() = true

        private fun createPressEvent(): Any {
            val pressFragment: FcnPressFragment = FcnPressFragment.newInstance()
            return AttachFragmentEvent(pressFragment, true)
        }

        private val isPressVisible: Boolean
            get() = true

        private fun createProfisEvent(): Any {
            return AttachFragmentEvent(FcnProfisFragment.newInstance(AdPageFcn.DERCLUB_PROS), true)
        }

        private val isProfisVisible: Boolean
            get() = true

        private fun createTermineEvent(): Any {
            val termineFragment: FcnUrlWebViewFragment = FcnUrlWebViewFragment.newInstance(R.string.r, "http://www.team.example/home/club-termine/club-termine/", AdPageFcn.DERCLUB_TERMINE)
            return AttachFragmentEvent(termineFragment, true)
        }

        private val isTermineVisible: Boolean
            get() = true

        private fun createClubPageEvent(): Any {
            return AttachFragmentEvent(FcnClubPageFragment.create(), true)
        }

        private val isClubPageVisible: Boolean
            get() = true

        private fun createTicketShopEvent(): Any {
            val ticketFragment: FcnUrlWebViewFragment = FcnUrlWebViewFragment.newInstance(R.string.s, "https://tickets.team.example/ols/team/", AdPageFcn.DERCLUB_TICKET_SHOP)
            return AttachFragmentEvent(ticketFragment, true)
        }

        private val isTicketShopVisible: Boolean
            get() = true

        private fun createVipTicketsEvent(): Any {
            val vipFragment: FcnUrlWebViewFragment = FcnUrlWebViewFragment.newInstance(R.string.u, "https://vip.team.example/?utm_source=team&utm_medium=app&utm_campaign=custom", AdPageFcn.DERCLUB_VIP_TICKETS)
            return AttachFragmentEvent(vipFragment, true)
        }

        private val isVipTicketsVisible: Boolean
            get() = true

        /**
         * Takes no arguments; all setup happens in the lifecycle methods.
         */
        fun newInstance(): FcnDerClubFragment {
            return FcnDerClubFragment()
        }
    }
}
