/*
 * Team statistics screen for a single match. It collects a fixed, ordered subset of stat values
 * for the current match and passes them to a horizontal bar adapter. updateData forces a refresh
 * and immediately shows the values held at that moment. onDataChangedEvent rebuilds the list when
 * a TeamStatsDataChanged event arrives, stops the refresh spinner and switches the empty-state
 * views. The ad page is chosen from the match-day flag, the tournament id and the selected
 * audience. Both data paths return early when there is no current match.
 */
package com.galvimex.andnuremberg.matchCenter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.TeamStatsData
import de.galvovio.core.dataprovider.TeamStatsType
import de.galvovio.core.dataprovider.events.TeamStatsDataChanged
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.home.teamStats.HorizontalBarTeamStatsAdapter
import de.galvovio.core.view.home.teamStats.TeamStatsFragment

import org.greenrobot.eventbus.Subscribe

class FcnTeamStatsFragment : TeamStatsFragment() {

    /**
     * The order of this array is the order rows are listed in. Types with no stats for the match
     * are skipped, so the list can be shorter than this array or empty.
     */
    private val statTypes = arrayOf(
        TeamStatsType.possession,
        TeamStatsType.passes,
        TeamStatsType.accurate_passes_in_percentage,
        TeamStatsType.accurate_passes_back_zone_in_percentage,
        TeamStatsType.accurate_passes_fwd_zone_in_percentage,
        TeamStatsType.shots,
        TeamStatsType.shots_on_goal,
        TeamStatsType.duels_won,
        TeamStatsType.duels_won_in_percentage,
        TeamStatsType.ball_recovery,
        TeamStatsType.corners,
        TeamStatsType.crosses,
        TeamStatsType.offsides,
        TeamStatsType.saves,
        TeamStatsType.shots_header,
        TeamStatsType.fouls_committed,
        TeamStatsType.yellow_cards,
        TeamStatsType.yellow_red_cards,
        TeamStatsType.red_cards,
        TeamStatsType.woodwork_hits)

    companion object {
        fun newInstance(matchId: Int?): FcnTeamStatsFragment {
            val teamStatsFragment = FcnTeamStatsFragment()
            // Unlike the scorers fragment, this passes a nullable matchId straight through.
            teamStatsFragment.setMatchIdArgument(matchId, teamStatsFragment)
            return teamStatsFragment
        }
    }

    /**
     * An empty list shows the network error view when offline and the no-content view when online.
     * A non-empty list hides both views.
     */
    private fun updateNetworkViews(isEmpty: Boolean) {
        val isConnected = Data.networkConnectivity().isConnectivityAvailable
        networkErrorView?.visibility = if (isEmpty && !isConnected) View.VISIBLE else View.GONE
        noContentView?.visibility = if (isEmpty && isConnected) View.VISIBLE else View.GONE
    }

    /**
     * Tournament id 3 selects the DFB pages and any other id selects the Bundesliga pages. Within
     * each branch, the audience picks a match-day variant, and an unmatched audience falls back to
     * the plain match statistics page.
     */
    private fun resolveStatsAdPage(tournamentId: Int?): AdPage {
        return if (tournamentId == 3) {
            val selectedAudience = FcnMatchCenterFragment.getAudience(activity)
            when (selectedAudience) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_NEBENBEI_STATISTICS
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_STATISTICS
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_STATISTICS
                else -> AdPageFcn.MATCH_CENTER_DFB_MATCH_STATISTICS
            }
        }
        else {
            val selectedAudience = FcnMatchCenterFragment.getAudience(activity)
            when (selectedAudience) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_NEBENBEI_STATISTICS
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_VOLLDABEI_STATISTICS
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_STATISTICS
                else -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_STATISTICS
            }
        }
    }

    override val adPage: AdPage get() {
        // On non-match days the audience is ignored and only the tournament id decides the page.
        if (Data.matchDayData().isItMatchDay) {
            val tournamentId = currentMatch?.tournament?.id
            return resolveStatsAdPage(tournamentId)
        }
        else {
            val tournamentId = currentMatch?.tournament?.id

            return if (tournamentId == 3) {
                AdPageFcn.MATCH_CENTER_DFB_MATCH_STATISTICS
            }
            else {
                AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_STATISTICS
            }
        }
    }

    override fun getMatchId(): Int? {
        return currentMatch?.id
    }

    override fun getTitleResId(): Int {
        // With no current match the comparison with true fails, so R.string.P is used.
        return if (currentMatch?.isLiveOrUpcoming() == true) R.string.J else R.string.P
    }

    @Subscribe
    fun onDataChangedEvent(event: TeamStatsDataChanged) {
        // The spinner is stopped before the current-match check, so it also stops when the method
        // returns early.
        swipeToRefreshContainer?.isRefreshing = false

        val teamStatsData = Data.teamStatsData()
        val currentMatch = this.currentMatch
        currentMatch ?: return

        val matchTeamStatsData = teamStatsData.getTeamsStatsForMatch(currentMatch.id)
        val list = arrayListOf<TeamStatsData.MatchTeamStatsData.StatsValue>()
        for (type in statTypes) {
            // getStats can return null for a type; only non-null values are added.
            matchTeamStatsData.getStats(type)?.let { list.add(it) }
        }

        updateAdapter(list)
        // Empty-state views are updated only here, not in updateData.
        updateNetworkViews(list.isEmpty())
    }

    override fun updateData() {
        val teamStatsData = Data.teamStatsData()
        val currentMatch = this.currentMatch
        currentMatch ?: return
        // forceRefresh(null) runs on the match's stats object before the list is read. The list
        // below is built from the values held at this moment, and the changed-data handler
        // rebuilds it later.
        val matchTeamStatsData = teamStatsData.getTeamsStatsForMatch(currentMatch.id).apply { forceRefresh(null) }

        val list = arrayListOf<TeamStatsData.MatchTeamStatsData.StatsValue>()
        for (type in statTypes) {
            matchTeamStatsData.getStats(type)?.let { list.add(it) }
        }
        updateAdapter(list)
    }

    override fun createAdapter(): HorizontalBarTeamStatsAdapter {
        return HorizontalBarTeamStatsAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        // Called with only a context, LinearLayoutManager lays rows out vertically.
        return LinearLayoutManager(activity)
    }
}
