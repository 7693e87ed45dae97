/*
 * Shows the match-day fixtures page and picks its ad page from the tournament id, the match-day
 * flag and, on match day, the saved audience. Tournament id 3 maps to the DFB pages and any other
 * id, null included, maps to the Bundesliga pages. onResume posts the chosen ad page on the bus.
 */
package com.galvimex.andnuremberg.matchCenter

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.Bus
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.matchCenter.matchDayFixtures.MatchDayFixturesFragment

class FcnMatchCenterMatchdayFixturesFragment : MatchDayFixturesFragment() {

  override fun getTitleResId(): Int = R.string.K

  /**
   * Recomputed on every read. For example, tournament 3 outside match day gives DFB results, while
   * tournament 5 on match day with an at-home audience gives Bundesliga VOLLDABEI results.
   */
  override val adPage: AdPage get() =
    if (Data.matchDayData().isItMatchDay()) {
      getAdPageForTournament(currentMatch?.tournament?.id)
    } else {
      if (currentMatch?.tournament?.id == 3) AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_RESULTS
      else AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_RESULTS
    }

  /**
   * The audience comes from FcnMatchCenterFragment.getAudience, which reads the activity's current
   * match rather than currentMatch; with no audience saved, the plain results page for that
   * tournament group is used.
   */
  private fun getAdPageForTournament(integer: Int?): AdPage {
    return when (integer) {
      3 -> {
        when (FcnMatchCenterFragment.getAudience(activity)) {
          UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_NEBENBEI_RESULTS
          UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_RESULTS
          UserPreference.Audience.AUDIENCE_STADIUM-> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_RESULTS
          else -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_RESULTS
        }
      }
      else -> {
        when (FcnMatchCenterFragment.getAudience(activity)) {
          UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_NEBENBEI_RESULTS
          UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_VOLLDABEI_RESULTS
          UserPreference.Audience.AUDIENCE_STADIUM-> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_RESULTS
          else -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_RESULTS
        }
      }
    }

  }



  override fun onResume() {
    super.onResume()
    // Posts page index 0 together with the ad page computed at this moment.
    Bus.post(PageSelectedEvent(0, adPage))
  }

  companion object {
    /**
     * The id may be null; setMatchIdArgument stores it on the new fragment before it is returned.
     */
    fun createInstance(matchId: Int?): FcnMatchCenterMatchdayFixturesFragment {
      val fragment = FcnMatchCenterMatchdayFixturesFragment()
      fragment.setMatchIdArgument(matchId, fragment)
      return fragment
    }
  }
}
