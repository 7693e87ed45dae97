/*
 * Shows a tournament's standings table and keeps the local club's row in view. Subclasses only
 * supply tournamentType, which the dataProvider getter uses to pick the standings provider. The
 * provider's teams array becomes the row list, and both EventBus handlers re-read it on data or
 * loading changes. autoScroll remembers the last local club index in previousLocalClubIndex, so it
 * scrolls only when that index changes.
 */
package de.galvovio.core.view.matchCenter.table

import androidx.recyclerview.widget.RecyclerView

import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.StandingsData.TournamentStandingsData
import de.galvovio.core.dataprovider.events.StandingsDataChangedEvent
import de.galvovio.core.dataprovider.events.StandingsDataLoadingChangedEvent
import de.galvovio.core.network.model.TournamentStandingsResponse.TournamentTeamStandings
import de.galvovio.core.util.Bus
import de.galvovio.core.util.Util
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.CollapseHeaderEvent
import de.galvovio.core.view.matchCenter.AbstractMatchCenterTableFragment
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter

import org.greenrobot.eventbus.Subscribe

abstract class MatchCenterStandingsFragment :
    AbstractMatchCenterTableFragment<TournamentTeamStandings, TournamentStandingsData>() {
    /**
     * Adapter for the [RecyclerView].
     */
    private val adapter: MatchCenterTableAdapter = MatchCenterTableAdapter(this)

    /**
     * Starts at -1, which findLocalTeamPosition never returns, so the first autoScroll call always
     * scrolls.
     */
    private var previousLocalClubIndex = -1

    override val headerLayoutRes: Int
        get() = R.layout.fragment_matchcenter_standings_header

    override val tableAdapter: AbstractTableAdapter<TournamentTeamStandings>
        get() = adapter

    @Subscribe
    fun onDataChangedEvent(event: StandingsDataChangedEvent) {
        updateDataFromProvider()
    }

    @Subscribe
    fun onDataLoadingChangedEvent(event: StandingsDataLoadingChangedEvent) {
        updateDataFromProvider()
    }

    override fun onRowClicked(
        tournamentTeamStandings: TournamentTeamStandings,
        rowHolder: AbstractTableAdapter.RowHolder<*>
    ) {
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackHome()
    }

    override fun getDataFromProvider(tournamentStandingsData: TournamentStandingsData): List<TournamentTeamStandings>? {
        // A missing data object or teams array gives an empty list, never null.
        return listOf(*(tournamentStandingsData.data?.teams ?: emptyArray()))
    }

    override fun autoScroll(
        recyclerView: RecyclerView,
        data: List<TournamentTeamStandings?>
    ) {
        val localTeamPosition = findLocalTeamPosition(data)

        // For example, if the club is at index 3 and the previous index is -1, the list scrolls to
        // 3. A later update with the club still at 3 does not scroll, so a position the user
        // scrolled to is kept.
        if (localTeamPosition != previousLocalClubIndex) {
            previousLocalClubIndex = localTeamPosition
            recyclerView.scrollToPosition(localTeamPosition)

            // collapse the header when the local team is among the last five rows
            if (localTeamPosition >= (data.size - 5)) {
                Bus.postAsync(CollapseHeaderEvent())
            }
        }
    }

    /**
     * Scans linearly and returns the first row whose clubId matches the local club. Because a
     * missing club also yields 0, the result cannot tell "not found" from "club on top".
     */
    private fun findLocalTeamPosition(list: List<TournamentTeamStandings?>): Int {
        val localClubId = Data.club().data.id
        for (index in list.indices) {
            if (Util.equals(list[index]?.clubId, localClubId)) {
                return index
            }
        }

        //fallback - scroll to very first item
        return 0
    }

    /**
     * Looked up again on every access, so it follows the current tournamentType.
     */
    override val dataProvider: TournamentStandingsData
        get() = Data.standingsData().getStandingsForTournament(tournamentType)

    protected abstract val tournamentType: Int
}
