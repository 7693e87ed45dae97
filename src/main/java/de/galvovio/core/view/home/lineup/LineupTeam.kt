/*
 * Wraps a MatchTeam for the lineup screen by copying its fields and turning each player into a
 * LineupPlayer. The ordering sorts the app's local club ahead of the other team.
 */
package de.galvovio.core.view.home.lineup

import de.galvovio.core.EbApplication
import de.galvovio.core.network.model.Club
import de.galvovio.core.network.model.MatchTeam

class LineupTeam(matchTeam: MatchTeam) : Comparable<LineupTeam> {
    /**
     * A null player list becomes an empty list, so callers never see null here.
     */
    val lineupPlayers: List<LineupPlayer> = if (matchTeam.players == null) {
        emptyList()
    } else {
        ArrayList<LineupPlayer>().apply {
            matchTeam.players?.forEach { player ->
                add(LineupPlayer(player))
            }
        }
    }

    val formation: Int = matchTeam.formation
    val name: String? = matchTeam.name
    val club: Club? = matchTeam.club
    val id: Int = matchTeam.id

    override fun compareTo(other: LineupTeam): Int {
        // Only this team's club is checked, never other's. The result is -1 when this team is the
        // local club and 1 otherwise, and it is never 0.
        return if (EbApplication.isLocalClub(club?.id)) {
            -1
        } else {
            1
        }
    }
}
