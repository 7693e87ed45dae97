/*
 * Line-ups tab of the match center that uses a combined line-up adapter and chooses its ad page
 * the same way the fixtures tab does. On match days, tournament id 3 picks among the DFB line-up
 * variants by the user's audience, and other ids pick among the Bundesliga ones. Outside match
 * days only the tournament matters. Before the base class updates its data, the activities of the
 * current match are force-refreshed.
 */
package com.galvimex.andnuremberg.matchCenter

import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.home.lineup.CombinedLineupsAdapter
import de.galvovio.core.view.home.lineup.LineupsFragment

class FcnLineupsFragment : LineupsFragment() {

    override fun createAdapter(): AbstractLineupAdapter<*> = CombinedLineupsAdapter()

    override val adPage: AdPage
        get() {
            val matchDayData = Data.matchDayData()
            // Example: on a match day, with no current match and audience STADIUM, the result is
            // MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_LINE_UP. With tournament 3 it would be
            // the DFB LIVEDABEI line-up page.
            return if (matchDayData.isItMatchDay) {
                val currentMatch = currentMatch
                val tournamentId = if (currentMatch != null) currentMatch.tournament?.id else null
                getLineupAdPage(tournamentId)
            } else {
                val match = currentMatch
                if (match != null && match.tournament != null
                    && match.tournament!!.id == 3
                ) {
                    AdPageFcn.MATCH_CENTER_DFB_LINE_UP
                } else AdPageFcn.MATCH_CENTER_BUNDESLIGA_LINE_UP
            }
        }

    /**
     * Any audience not listed falls back to MATCH_CENTER_BUNDESLIGA_LINE_UP.
     */
    private val lineupAdPage: AdPage
        private get() {
            return when (FcnMatchCenterFragment.getAudience(activity)) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_NEBENBEI_LINE_UP
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_VOLLDABEI_LINE_UP
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_LINE_UP
                else -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_LINE_UP
            }
        }

    private fun getLineupAdPage(tournamentId: Int?): AdPage {
        // A null id, or any id other than 3, goes to the Bundesliga audience choice.
        return if (tournamentId != null && tournamentId == 3) {
            when (FcnMatchCenterFragment.getAudience(activity)) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_NEBENBEI_LINE_UP
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_LINE_UP
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_LINE_UP
                else -> AdPageFcn.MATCH_CENTER_DFB_LINE_UP
            }
        } else {
            lineupAdPage
        }
    }

    override fun updateData() {
        val currentMatch = currentMatch
        // Without a current match only the base update runs, because there is no id to refresh
        // activities for.
        if (currentMatch != null) {
            Data.matchDayActivitiesData().getActivitiesForMatch(currentMatch.id).forceRefresh(null, true)
        }
        super.updateData()
    }

    companion object {
        fun newInstance(matchId: Int?): FcnLineupsFragment {
            val result = FcnLineupsFragment()
            // A null matchId is passed on unchanged.
            result.setMatchIdArgument(matchId, result)
            return result
        }
    }
}
