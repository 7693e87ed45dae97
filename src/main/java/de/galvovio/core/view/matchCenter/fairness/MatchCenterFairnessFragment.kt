/*
 * Feeds the match center's season fairness table. The provider is looked up by the current match's
 * tournament and season, and its array of teams becomes the list shown. Both data-changed and
 * loading-changed events trigger a fresh read from that provider. Rows do nothing when clicked,
 * and nothing is tracked on resume.
 */
package de.galvovio.core.view.matchCenter.fairness

import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.FairnessData
import de.galvovio.core.network.model.FairnessTeam
import de.galvovio.core.view.matchCenter.AbstractMatchCenterTableFragment
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter

import org.greenrobot.eventbus.Subscribe

abstract class MatchCenterFairnessFragment : AbstractMatchCenterTableFragment<FairnessTeam, FairnessData.SeasonFairnessData>() {
    override val tableAdapter: MatchCenterFairnessAdapter = MatchCenterFairnessAdapter(this)

    override fun trackOnResume() {
    }

    override val headerLayoutRes: Int = R.layout.fragment_matchcenter_fairness_header

    override fun onRowClicked(dataEntry: FairnessTeam, rowHolder: AbstractTableAdapter.RowHolder<*>) {
        // nop
    }

    @Subscribe
    fun onDataChangedEvent(event: FairnessData.SeasonFairnessDataChangedEvent) {
        updateDataFromProvider()
    }

    @Subscribe
    fun onDataLoadingChangedEvent(event: FairnessData.SeasonFairnessDataLoadingChangedEvent) {
        updateDataFromProvider()
    }

    override fun getDataFromProvider(dataProvider: FairnessData.SeasonFairnessData): List<FairnessTeam>? {
        // A null array becomes an empty list, so this never returns null.
        return listOf(*(dataProvider.data ?: arrayOf<FairnessTeam>()))
    }

    override val dataProvider: FairnessData.SeasonFairnessData
        get() {
            // Without a current match, or when the tournament or season is missing, id 0 is used
            // for the lookup.
            val tournamentId = currentMatch?.tournament?.id ?: 0
            val seasonId = currentMatch?.season?.id ?: 0
            return Data.getFairnessData().getFairnessData(tournamentId, seasonId)
        }
}
