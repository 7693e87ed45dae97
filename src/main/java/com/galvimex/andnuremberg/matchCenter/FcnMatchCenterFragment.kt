/*
 * Builds the match-centre carousel for one selected match. It picks which pages appear from the
 * match's status, the match-day flag and the saved audience, and keeps the toolbar title in step
 * with that audience. The selected match and every CarouselPage live in the companion, so all
 * instances share them and they outlive any one view. onViewCreated binds the views, sets up the
 * toolbar and calls populatePages, which passes the page list to the inherited updatePages.
 * onMatchSelected, onScheduleChanged and onAudienceChangedEvent rebuild the list later, and
 * onResume redraws the toolbar and refreshes.
 */
package com.galvimex.andnuremberg.matchCenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.galvimex.andnuremberg.MainActivity
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.databinding.FragmentMatchCenterBinding
import com.galvimex.andnuremberg.util.findCurrentOrNextMatch
import com.galvimex.andnuremberg.util.findLastPastMatch
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils
import com.galvimex.andnuremberg.util.NetRadioButtonFragmentHandler

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.NetRadioStateChangedEvent
import de.galvovio.core.network.model.Match
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.ICarouselPage
import de.galvovio.core.view.events.AudienceChangedEvent
import de.galvovio.core.view.events.NavigateToActivityEvent
import de.galvovio.core.view.events.ScrollToTopEvent
import de.galvovio.core.view.matchCenter.CarouselPage
import de.galvovio.core.view.matchCenter.MatchCenterFragment
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout

import org.greenrobot.eventbus.Subscribe

class FcnMatchCenterFragment : MatchCenterFragment(), NetRadioButtonFragmentHandler {

  companion object {

    /**
     * Set once, when the companion is first loaded: the current or next match, else the last past
     * one, and null if the schedule yields neither. It is shared by every instance, so a new
     * fragment starts on the last match any instance selected.
     */
    private var selectedMatch: Match? = Data.schedule().findCurrentOrNextMatch() ?: Data.schedule().findLastPastMatch()

    /**
     * Each page pairs a title string with a factory lambda, and each factory reads selectedMatch
     * only when it runs, not when the page object is created.
     */
    private val tickerPage = CarouselPage(R.string.I) {
      createMatchTickerFragment()
    }
    /**
     * Builds the same fragment class as tickerPage and differs only in its title; populatePages
     * adds at most one of the two.
     */
    private val resultPage = CarouselPage(R.string.M) {
      createTickerFragment()
    }

    private val matchdayFixturesPage = CarouselPage(R.string.K) {
      createMatchdayFixturesFragment()
    }

    private val fixturesPage = CarouselPage(R.string.G) {
      createFixturesFragment()
    }

    private val standingsPage = CarouselPage(R.string.Q) {
      createStandingsFragment()
    }

    private val audienceStatsPage = CarouselPage(R.string.J) {
      createAudienceTeamStatsFragment()
    }

    /**
     * Builds the same FcnTeamStatsFragment as audienceStatsPage under a different title; at most
     * one of the two is added.
     */
    private val statsPage = CarouselPage(R.string.P) {
      createTeamStatsFragment()
    }

    private val goalGettersPage = CarouselPage(R.string.H) {
      createGoalGettersFragment()
    }

    private val scorersPage = CarouselPage(R.string.N) {
      createScorersFragment()
    }

    private val fairnessPage = CarouselPage(R.string.F) {
      createFairnessFragment()
    }

    private val pollsPage = CarouselPage(R.string.L) {
      createPollsFragment()
    }

    private val lineupsPage = CarouselPage(R.string.C) {
      createLineupsFragment()
    }

    private val tippspielPage = CarouselPage(R.string.R) {
      createTippspielFragment()
    }

    private fun createFairnessFragment(): Fragment =
      FcnMatchCenterFairnessFragment.newInstance(selectedMatch?.id)

    private fun createFixturesFragment(): Fragment =
      FcnFixturesFragment.newInstance(selectedMatch?.id)

    private fun createGoalGettersFragment(): Fragment =
      FcnGoalGettersFragment.newInstance(selectedMatch?.id)

    private fun createLineupsFragment(): Fragment =
      FcnLineupsFragment.newInstance(selectedMatch?.id)

    private fun createMatchTickerFragment(): Fragment =
      FcnMatchCenterTickerFragment.newInstance(selectedMatch?.id)

    private fun createAudienceTeamStatsFragment(): Fragment =
      FcnTeamStatsFragment.newInstance(selectedMatch?.id)

    private fun createMatchdayFixturesFragment(): Fragment =
      FcnMatchCenterMatchdayFixturesFragment.createInstance(selectedMatch?.id)

    private fun createPollsFragment(): Fragment =
      FcnMatchCenterPollsFragment.createInstance(selectedMatch?.id)

    private fun createTickerFragment(): Fragment =
      FcnMatchCenterTickerFragment.newInstance(selectedMatch?.id)

    fun newInstance(): FcnMatchCenterFragment {
      return FcnMatchCenterFragment()
    }

    private fun createScorersFragment(): Fragment =
      FcnScorersFragment.newInstance(selectedMatch?.id)

    private fun createStandingsFragment(): Fragment =
      FcnMatchCenterStandingsFragment.newInstance(selectedMatch?.id)

    private fun createTeamStatsFragment(): Fragment =
      FcnTeamStatsFragment.newInstance(selectedMatch?.id)

    /**
     * Unlike the other factories, this one passes the tournament id rather than the match id; it
     * is null when there is no match or the match has no tournament.
     */
    private fun createTippspielFragment(): Fragment {
      return FcnMatchCenterTippspielFragment.newInstance(selectedMatch?.tournament?.id)
    }

    private fun onToolbarIconClicked(view: View) {
      Bus.post(ScrollToTopEvent())
    }

    /**
     * Posts the event that opens the check-in screen, then swaps the end drawable of the title to
     * R.drawable.b.
     */
    private fun onCheckinClicked(fragment: FcnMatchCenterFragment, view: View) {
      Bus.post(NavigateToActivityEvent(NavigateToActivityEvent.NavigableActivity.CHECKIN_ACTIVITY))
      (fragment.toolbarLayout?.toolbarTitleTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b, 0)
    }

    /**
     * Returns the saved audience only when the activity is non-null, its current match is non-null
     * and an audience was saved for that match; every other case gives AUDIENCE_NOT_SELECTED. It
     * reads MainActivity's current match, not selectedMatch, and a host of another Activity type
     * makes the cast throw.
     */
    fun getAudience(activity: Activity?): UserPreference.Audience {
      activity?.let {
        val match = (activity as MainActivity).getCurrentMatch()
        match?.let { fixture ->
          val prefs = UserPreference(activity)
          if (prefs.isAudienceSelected(fixture)) {
            return prefs.getAudience(fixture.id)
          }
        }
      }
      return UserPreference.Audience.AUDIENCE_NOT_SELECTED
    }
  }

  private var toolbarLayout: AppBarCustomLayout? = null
  private var view: View? = null
  private var _binding: FragmentMatchCenterBinding? = null

  /**
   * Page order, with example: a past league match outside match day gives result, matchday
   * fixtures, fixtures, standings, goal getters, scorers, fairness, stats, polls, lineups and
   * tippspiel, 11 pages; a future cup match gives matchday fixtures, fixtures, goal getters,
   * scorers and tippspiel, 5 pages.
   */
  private fun populatePages(match: Match?) {
    // A null match leaves the current pages unchanged.
    if (match == null) return


    // Needs an attached activity; a null activity makes this cast throw.
    val userPrefs = UserPreference(activity as Context)
    val isPastMatch = match.eventStatus == Match.EventStatus.PAST_MATCH
    // The audience is checked for this match, so it counts only if one was saved for it; this case
    // comes before isPastMatch in both when blocks.
    val isMatchDayAudienceSet = Data.matchDayData().isItMatchDay() && userPrefs.isAudienceSelected(match)
    // A missing tournament or a null isLeague counts as not a league, so standings and fairness
    // are left out.
    val leagueFixture = match.tournament?.isLeague == true
    val pages = ArrayList<ICarouselPage>()
    when {
      isMatchDayAudienceSet -> pages.add(tickerPage)
      isPastMatch -> pages.add(resultPage)
    }
    pages.add(matchdayFixturesPage)
    pages.add(fixturesPage)
    if (leagueFixture) {
      pages.add(standingsPage)
    }
    pages.add(goalGettersPage)
    pages.add(scorersPage)
    if (leagueFixture) {
      pages.add(fairnessPage)
    }
    when {
      isMatchDayAudienceSet -> pages.add(audienceStatsPage)
      isPastMatch -> pages.add(statsPage)
    }
    // Polls and lineups appear only when the ticker or result branch above added a page.
    if (isMatchDayAudienceSet || isPastMatch) {
      pages.add(pollsPage)
      pages.add(lineupsPage)
    }
    pages.add(tippspielPage)
    updatePages(pages)
    L.d("match pages " + pages.size)
  }

  /**
   * Non-null only between onViewCreated and onDestroyView; reading it outside that window throws.
   */
  private val binding: FragmentMatchCenterBinding
    get() = _binding!!

  /**
   * Returns the root view that onViewCreated stores through setView.
   */
  override val fragmentView: View? get() = view

  private val isMatchDay: Boolean
    get() = Data.matchDayData().isItMatchDay()

  /**
   * Outside match day the toolbar shows an icon; on match day the title names the current
   * audience, with a fallback string when none is saved. The check-in listener is attached in both
   * cases.
   */
  private fun updateToolbar() {
    toolbarLayout?.let { toolbarLayout ->
      if (!isMatchDay) {
        toolbarLayout.setIconModeEnabledWithIcon(R.drawable.g)
      } else {
        val audience = getAudience(activity)
        toolbarLayout.toolbarTitleTextView?.let { toolbarTitle ->
          toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.a, 0)
          toolbarTitle.text = when (audience) {
            UserPreference.Audience.AUDIENCE_STADIUM -> toolbarTitle.context.getString(R.string.e)
            UserPreference.Audience.AUDIENCE_AT_HOME -> toolbarTitle.context.getString(R.string.d)
            UserPreference.Audience.AUDIENCE_ON_THE_WAY -> toolbarTitle.context.getString(R.string.c)
            else -> toolbarTitle.context.getString(R.string.a)
          }
        }

      }
    }
    // setOnClickListener replaces the earlier listener, so the repeated calls from onResume do not
    // stack handlers.
    toolbarLayout?.findViewById<FrameLayout>(R.id.K1)?.setOnClickListener { view ->
      onCheckinClicked(this@FcnMatchCenterFragment, view)
    }
  }

  fun setView(view: View) {
    this.view = view
  }

  @Subscribe
  fun onAudienceChangedEvent(event: AudienceChangedEvent) {
    // Only the pages are rebuilt here; the toolbar title picks up the new audience on the next
    // onResume.
    populatePages(selectedMatch)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onMatchSelected(match: Match) {
    // Selecting the match already shown skips the rebuild, but the base handler and the adapter
    // refresh still run.
    if (match.id != selectedMatch?.id) {
      populatePages(match)
      selectedMatch = match
    }
    super.onMatchSelected(match)
    compassNavigationAdapter?.notifyDataSetChanged()
  }

  override fun onScheduleChanged() {
    // A schedule that was still empty when the companion was loaded left no match selected.
    if (selectedMatch == null) {
      selectedMatch = Data.schedule().findCurrentOrNextMatch() ?: Data.schedule().findLastPastMatch()
      populatePages(selectedMatch)
    }
  }

  @Subscribe
  override fun onNetRadioStateChanged(event: NetRadioStateChangedEvent) {
    // The super qualifier picks the NetRadioButtonFragmentHandler implementation, and the
    // @Subscribe on this override is what lets the event bus deliver the event.
    super<NetRadioButtonFragmentHandler>.onNetRadioStateChanged(event)
  }

  override fun onResume() {
    super.onResume()
    updateToolbar()
    // Skips the refresh when the fragment is not attached to an activity.
    if (activity != null) {
      refresh()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The binding has to exist before the next line reads binding.contentLayout.
    _binding = FragmentMatchCenterBinding.bind(view)
    StatusBarUtil.addStatusBarHeightAsPaddingTop(binding.contentLayout)
    HeaderBackgroundUtils.applyMinHeight(view)
    toolbarLayout = view.findViewById(R.id.c)
    toolbarLayout?.let { layout ->
      layout.setLeftButtonVisible(false)
      layout.setRightButtonVisible(false)
      layout.toolbarCenterIcon?.setOnClickListener { view -> onToolbarIconClicked(view) }
    }
    setView(view)
    // Uses the shared selectedMatch, so a recreated view shows the last match selected.
    populatePages(selectedMatch)

    viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val shouldNotScroll = (viewPagerAdapter?.getItem(viewPagerAdapter!!.currentItem) is FcnMatchCenterTippspielFragment)
        // swiping between pages is disabled while the Tippspiel page is shown
        if (shouldNotScroll) {
          viewPager.setCanScroll(false)
        } else {
          viewPager.setCanScroll(true)
        }
      }
    })
  }
}
