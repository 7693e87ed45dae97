/*
 * Shows the goal-getters table in the match center, with its own page title, header layout and ad
 * page. The provider is chosen by the current match's tournament and season, and its player array
 * is handed to the adapter as a list. Both changed and loading events re-read that provider. Row
 * clicks do nothing.
 */
package de.galvovio.core.view.matchCenter.goalgetters

import de.galvovio.core.R
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.GoalGettersData
import de.galvovio.core.network.model.GoalGetterPlayer
import de.galvovio.core.view.matchCenter.AbstractMatchCenterTableFragment
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter

import org.greenrobot.eventbus.Subscribe

open class GoalGettersFragment : AbstractMatchCenterTableFragment<GoalGetterPlayer, GoalGettersData.ClubGoalGettersData>() {
    override val tableAdapter: GoalGettersAdapter = GoalGettersAdapter(this)

    override fun trackOnResume() {
    }

    override val adPage: AdPage get() {
        return AdPageShared.MATCH_CENTER_BUNDESLIGA_GOAL_GETTERS
    }

    override fun getTitleResId(): Int {
        return R.string.matchCenter_pageTitle_goalGetters
    }

    override val headerLayoutRes: Int = R.layout.fragment_matchcenter_goal_getters_header

    override fun onRowClicked(dataEntry: GoalGetterPlayer, rowHolder: AbstractTableAdapter.RowHolder<*>) {
        // nop
    }

    @Subscribe
    fun onDataChangedEvent(event: GoalGettersData.ClubGoalGettersDataChangedEvent) {
        updateDataFromProvider()
    }

    @Subscribe
    fun onDataLoadingChangedEvent(event: GoalGettersData.ClubGoalGettersDataLoadingChangedEvent) {
        updateDataFromProvider()
    }

    override fun getDataFromProvider(dataProvider: GoalGettersData.ClubGoalGettersData): List<GoalGetterPlayer>? {
        // Unlike the fairness table, a null array returns null here instead of an empty list.
        return dataProvider.data?.asList()
    }

    override val dataProvider: GoalGettersData.ClubGoalGettersData
        get() {
            val tournamentId = currentMatch?.tournament?.id ?: 0
            // With no current match, or a missing tournament or season, id 0 is used.
            val seasonId = currentMatch?.season?.id ?: 0
            // The cast assumes getData returns a club goal-getters provider; any other type throws
            // ClassCastException.
            return Data.goalGettersData().getData(tournamentId, seasonId) as GoalGettersData.ClubGoalGettersData
        }

    companion object {
        fun newInstance(seasonId: Int?): GoalGettersFragment {
            val fragment = GoalGettersFragment()
            // A null season id leaves the fragment without any argument. Otherwise the id is
            // passed to setMatchIdArgument together with the fragment itself.
            if (seasonId == null) {
                return fragment
            }
            fragment.setMatchIdArgument(seasonId, fragment)
            return fragment
        }
    }
}
