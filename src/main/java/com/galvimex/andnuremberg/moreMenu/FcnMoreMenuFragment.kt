/*
 * Builds the More menu screen. A fixed, ordered array of entries is held in the companion object,
 * and createMoreMenuPagesList hands the entries whose isVisible() is true to the base
 * MenuFragment. Each entry pairs a title resource and row layout with a lambda that builds a fresh
 * navigation event: attaching a more menu fragment, opening an activity, or opening settings. The
 * view binding lives from onCreateView to onDestroyView, and onViewCreated uses it to pad the
 * footer, set a header minimum height and hide both toolbar buttons.
 */
package com.galvimex.andnuremberg.moreMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.databinding.FragmentMoreMenuBinding
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.Bus
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.view.events.AttachFragmentEvent
import de.galvovio.core.view.events.NavigateToActivityEvent
import de.galvovio.core.view.events.NavigateToSettingsEvent
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.moreMenu.MenuFragment

class FcnMoreMenuFragment : MenuFragment() {

    private var _binding: FragmentMoreMenuBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun getLayoutId(): Int {
        return R.layout.i
    }

    override val adPage: AdPageFcn
        get() = AdPageFcn.MORE

    /**
     * The filter runs on every call, so the check-in entry appears or disappears with the
     * match-day state at the moment the list is built. The remaining entries keep the order of
     * morePages.
     */
    override fun createMoreMenuPagesList(): List<IMoreMenuPage> {
        val pages = ArrayList<IMoreMenuPage>()
        for (i in morePages) {
            if (i.isVisible()) {
                pages.add(i)
            }
        }

        return pages
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to the view the base class already inflated instead of inflating again, so the
        // base class and this fragment share one view tree.
        _binding = FragmentMoreMenuBinding.bind(root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no view references after its view is destroyed.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Posted each time the fragment resumes, not only when it is first created.
        Bus.post(PageSelectedEvent(0, adPage))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.addStatusBarHeightAsPaddingTop(binding.footer)
        HeaderBackgroundUtils.applyMinHeight(binding.root)
        setupToolbar()
    }

    private fun setupToolbar() {
        binding.appBarLayout.run {
            setLeftButtonVisible(false)
            setRightButtonVisible(false)
            setTitleText(R.string.M0)
        }
    }

    companion object {

        private val selfiePage =
            MoreMenuPage(R.string.Z, R.layout.t, { selfieEvent() })

        private val preorderingPage =
            MoreMenuPage(R.string.X, R.layout.t, { preorderingEvent() })

        fun newInstance(): FcnMoreMenuFragment = FcnMoreMenuFragment()

        private val vgnPage =
            MoreMenuPage(R.string.c0, R.layout.t, {
                vgnEvent()
            })

        /**
         * The fourth argument supplies the visibility check used through isVisible(), so this
         * entry is listed only while Data.matchDayData().isItMatchDay is true.
         */
        private val checkinPage = MoreMenuPage(
            R.string.S,
            R.layout.t,
            { checkinEvent() },
            { Data.matchDayData().isItMatchDay })

        private val contactPage =
            MoreMenuPage(R.string.U, R.layout.t, {
                contactEvent()
            })

        private val privacyPage =
            MoreMenuPage(R.string.Y, R.layout.t, {
                privacyEvent()
            })

        private val imprintPage =
            MoreMenuPage(R.string.W, R.layout.t, {
                imprintEvent()
            })

        private val consentManagerPage =
            MoreMenuPage(R.string.V, R.layout.t, {
                consentEvent()
            })
        private val settingsPage =
            MoreMenuPage(R.string.a0, R.layout.t, {
                settingsEvent()
            })

        private val tippspielPage =
            MoreMenuPage(R.string.b0, R.layout.t, {
                tippspielEvent()
            })

        private val christmasCalendarPage =
            MoreMenuPage(R.string.T, R.layout.t, {
                christmasCalendarEvent()
            })

        /**
         * Only the exact value "on" enables the calendar entry; null, "ON" or any other string
         * gives false.
         */
        private fun isChristmasCalendarSwitchOn(): Boolean = when (Data.customFieldsData().getValue("christmas_calendar_switch")) {
            "on" -> true
            else -> false
        }

        /**
         * Evaluated once, when the companion object is first initialized, so a switch changed
         * later has no effect while the process lives. It must stay below the page declarations,
         * because companion properties initialize in source order and entries declared after it
         * would still be null here.
         */
        private val morePages: Array<IMoreMenuPage> = if (isChristmasCalendarSwitchOn()) {
            arrayOf(
                // Items are ordered in shown order in Menu screen
                selfiePage,
                vgnPage,
                christmasCalendarPage,
                tippspielPage,
                contactPage,
                privacyPage,
                consentManagerPage,
                settingsPage,
                checkinPage,
                imprintPage
            )
        } else {
            arrayOf(
                // Items are ordered in shown order in Menu screen
                selfiePage,
                vgnPage,
                tippspielPage,
                contactPage,
                privacyPage,
                consentManagerPage,
                settingsPage,
                checkinPage,
                imprintPage
            )
        }

        /**
         * Each of these functions builds a new event, and for fragment targets a new fragment
         * instance, every time it is invoked, so no fragment is reused between openings.
         */
        private fun preorderingEvent() = AttachFragmentEvent(FcnPreorderingFragment.newInstance(), true)
        private fun selfieEvent() = NavigateToActivityEvent(NavigateToActivityEvent.NavigableActivity.SELFIE_ACTIVITY)
        private fun vgnEvent() = AttachFragmentEvent(FcnVgnFragment.newInstance(), true)
        private fun checkinEvent() = NavigateToActivityEvent(NavigateToActivityEvent.NavigableActivity.CHECKIN_ACTIVITY)
        private fun contactEvent() = AttachFragmentEvent(FcnContactPageFragment.newInstance(), true)
        private fun privacyEvent() = AttachFragmentEvent(FcnPrivacyPageFragment(), true)
        private fun imprintEvent() = AttachFragmentEvent(FcnImprintPageFragment.newInstance(), true)
        private fun consentEvent() = NavigateToActivityEvent(NavigateToActivityEvent.NavigableActivity.CONSENT_MANAGER_ACTIVITY)
        private fun settingsEvent() = NavigateToSettingsEvent()
        private fun tippspielEvent() = AttachFragmentEvent(FcnTippspielFragment.newInstance(), true)
        private fun christmasCalendarEvent() = AttachFragmentEvent(FcnChristmasCalendarFragment.newInstance(), true)
    }
}
