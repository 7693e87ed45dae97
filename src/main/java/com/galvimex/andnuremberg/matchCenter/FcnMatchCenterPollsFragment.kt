/*
 * Shows the polls page for a match and picks its ad page the same way: tournament id 3 means DFB
 * and any other id, null included, means Bundesliga. On match day the audience from
 * FcnMatchCenterFragment.getAudience chooses the variant. The fragment also sends its own
 * analytics call on resume and supplies the user preferences.
 */
package com.galvimex.andnuremberg.matchCenter

import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.UserPreference
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.matchCenter.polls.PollsFragment

class FcnMatchCenterPollsFragment : PollsFragment() {

  companion object {

    fun createInstance(matchId: Int?): FcnMatchCenterPollsFragment {
      val fragment = FcnMatchCenterPollsFragment()
      fragment.setMatchIdArgument(matchId, fragment)
      return fragment
    }
  }

  /**
   * Recomputed on every read. For example, on match day for tournament 3 with no audience saved,
   * the result is the plain DFB polls page, the same one used outside match day.
   */
  override val adPage: AdPage get() =
    if (Data.matchDayData().isItMatchDay()) {
      getAdPageForTournament(currentMatch?.tournament?.id)
    } else {
      if (currentMatch?.tournament?.id == 3) {
        AdPageFcn.MATCH_CENTER_DFB_POLLS
      } else {
        AdPageFcn.MATCH_CENTER_BUNDESLIGA_POLLS
      }
    }


  private fun getAdPageForTournament(integer: Int?): AdPage {
    return when (integer) {
      3 -> {
        // The audience comes from the activity's current match, not from currentMatch.
        when (FcnMatchCenterFragment.getAudience(activity)) {
          UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_NEBENBEI_POLLS
          UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_POLLS
          UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_POLLS
          else -> AdPageFcn.MATCH_CENTER_DFB_POLLS
        }
      }
      else -> {
        when (FcnMatchCenterFragment.getAudience(activity)) {
          UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_NEBENBEI_POLLS
          UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_VOLLDABEI_POLLS
          UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_POLLS
          else -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_POLLS
        }
      }
    }
  }

  override fun trackOnResume() {
    // The base class calls this when the page resumes, and it records a polls view.
    EbAnalyticsTracking.instance().trackPolls()
  }

  /**
   * context!! throws when the fragment is not attached; each call creates a new UserPreference.
   */
  override fun getUserPreference() = UserPreference(context!!)

}
