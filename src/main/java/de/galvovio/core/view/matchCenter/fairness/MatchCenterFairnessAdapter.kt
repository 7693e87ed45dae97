/*
 * Picks a row layout for each fairness table entry. The entry whose club id matches the app's own
 * club gets the app-club layout, and every other entry gets the opponent layout. Both row types
 * are listed up front so the base adapter knows every layout it may need.
 */
package de.galvovio.core.view.matchCenter.fairness

import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.model.FairnessTeam
import de.galvovio.core.util.Util
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter

class MatchCenterFairnessAdapter(onRowClickedListener: AbstractTableAdapter.OnRowClickedListener<FairnessTeam>) : AbstractTableAdapter<FairnessTeam>(onRowClickedListener) {
    private val rowTypes: ArrayList<RowType> = object : ArrayList<RowType>() {
        init {
            add(TEAM_APP)
            add(TEAM_OPPONENT)
        }
    }

    override fun getRowTypes(): List<RowType> = rowTypes

    override fun getRowType(fairnesTeam: FairnessTeam): RowType {
        // Any entry that Util.equals does not judge equal to the app club falls to TEAM_OPPONENT.
        return if (Util.equals(fairnesTeam.club?.id, Data.club().data.id)) TEAM_APP else TEAM_OPPONENT
    }

    companion object {
        private val TEAM_APP = AbstractTableAdapter.RowType { R.layout.row_matchcenter_fairness_appclub }
        private val TEAM_OPPONENT = AbstractTableAdapter.RowType { R.layout.row_matchcenter_fairness_opponent }
    }
}
