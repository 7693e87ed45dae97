/*
 * Shows a tournament standings table for the tournament of the schedule's current or next match,
 * with its own title and a fixed ad page. A click on a row toggles that row's team info view and
 * collapses the one opened before, so at most one stays open at a time; the open view is kept in a
 * field between clicks. The list then animates the change through a delayed transition.
 */
package com.galvimex.andnuremberg.matchCenter

import android.transition.TransitionManager
import android.view.View

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.util.findCurrentOrNextMatch

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.model.TournamentStandingsResponse
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter
import de.galvovio.core.view.matchCenter.table.MatchCenterStandingsFragment

class FcnMatchCenterStandingsFragment : MatchCenterStandingsFragment() {
    override fun getTitleResId(): Int {
        return R.string.Q
    }

    /**
     * Show standings table of the tournament of the current or next match.
     */
    override val tournamentType: Int get() {
        // Without a current or next match, or without a tournament on it, the id falls back to 0.
        return Data.schedule().findCurrentOrNextMatch()?.tournament?.id ?: 0
    }

    override val adPage: AdPageFcn get() {
        return AdPageFcn.MATCH_CENTER_BUNDESLIGA_STANDINGS
    }

    /**
     * Team info view of the last clicked row, kept so a click on another row can collapse it.
     */
    private var selectedRowView: View? = null

    /**
     * Show and hide the team info when clicking on a row.
     */
    override fun onRowClicked(dataEntry: TournamentStandingsResponse.TournamentTeamStandings, rowHolder: AbstractTableAdapter.RowHolder<*>) {
        val teamInfoView = rowHolder.itemView.findViewById<View>(R.id.J1)
        // VISIBLE becomes GONE and GONE becomes VISIBLE; INVISIBLE stays as it is.
        when (teamInfoView.visibility) {
            View.VISIBLE -> teamInfoView.visibility = View.GONE
            View.INVISIBLE -> teamInfoView.visibility = View.INVISIBLE
            View.GONE -> teamInfoView.visibility = View.VISIBLE
        }
        // Only one row should be visible at once.
        if (teamInfoView != selectedRowView) {
            selectedRowView?.let { previouslySelectedView ->
                previouslySelectedView.visibility = View.GONE
            }
        }
        selectedRowView = teamInfoView
        TransitionManager.beginDelayedTransition(recyclerView)
    }

    companion object {

        /**
         * Creates the fragment with the given match id as argument.
         */
        fun newInstance(matchId: Int?): FcnMatchCenterStandingsFragment {
            val fragment = FcnMatchCenterStandingsFragment()
            // The fragment passes itself as the target that receives the match id argument.
            fragment.setMatchIdArgument(matchId, fragment)
            return fragment
        }
    }
}
