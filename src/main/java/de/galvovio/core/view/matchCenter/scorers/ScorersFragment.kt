/*
 * Shows the scorers table for the tournament and season of the current match. The dataProvider
 * getter looks up the club scorers provider by those two ids, getDataFromProvider turns its data
 * into the row list for ScorersAdapter, and both EventBus handlers call updateDataFromProvider
 * again whenever the data or its loading state changes.
 */
package de.galvovio.core.view.matchCenter.scorers

import de.galvovio.core.R
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.ScorersData
import de.galvovio.core.network.model.ScorerPlayer
import de.galvovio.core.view.matchCenter.AbstractMatchCenterTableFragment
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter

import org.greenrobot.eventbus.Subscribe

open class ScorersFragment : AbstractMatchCenterTableFragment<ScorerPlayer, ScorersData.ClubScorersData>() {
    /**
     * Adapter for the [androidx.recyclerview.widget.RecyclerView].
     */
    override val tableAdapter = ScorersAdapter(this)

    /**
     * Defines which layout will be used as header in the table.
     */
    override val headerLayoutRes = R.layout.fragment_matchcenter_scorers_header

    override val adPage: AdPage
        get() = AdPageShared.MATCH_CENTER_BUNDESLIGA_SCORERS

    override fun onRowClicked(
        dataEntry: ScorerPlayer,
        rowHolder: AbstractTableAdapter.RowHolder<*>
    ) {
        // Do nothing.
    }

    override fun getDataFromProvider(dataProvider: ScorersData.ClubScorersData): List<ScorerPlayer>? {
        // Yields null while the provider holds no data; otherwise a new list built from the
        // provider's data.
        return dataProvider.data?.toList()
    }

    /**
     * The getter runs on every access, so a change of currentMatch takes effect on the next read;
     * a missing match, tournament or season falls back to id 0.
     */
    override val dataProvider: ScorersData.ClubScorersData
        get() = Data.scorersData().getData(
            currentMatch?.tournament?.id ?: 0,
            currentMatch?.season?.id ?: 0
        ) as ScorersData.ClubScorersData

    @Subscribe
    fun onDataChangedEvent(event: ScorersData.ClubScorersDataChangedEvent) {
        updateDataFromProvider()
    }

    @Subscribe
    fun onDataLoadingChangedEvent(event: ScorersData.ClubScorersDataLoadingChangedEvent) {
        updateDataFromProvider()
    }

    override fun getTitleResId(): Int {
        return R.string.matchCenter_pageTitle_scorers
    }

    /**
     * Left empty, so resuming this page sends no tracking call.
     */
    override fun trackOnResume() {}

    companion object {

        fun newInstance(
            matchId: Int?,
        ): ScorersFragment {
            val fragment = ScorersFragment()
            // Without a match id no argument is set, and the fragment starts with whatever match
            // the base class resolves.
            if (matchId != null) {
                fragment.setMatchIdArgument(matchId, fragment)
            }
            return fragment
        }
    }
}
