/*
 * Turns a match's facts into a flat RecyclerView list of lineup rows for each team and binds each
 * row to a matching view holder. setMatchFacts wraps each team in a LineupTeam and attaches cards,
 * goals and substitutions to its lineup players. It then appends, per team, a header, a formation,
 * a substitutions header, one row per substitution, a reserves header and a reserves row, picking
 * local or opponent item classes by EbApplication.isLocalClub. setSquad later links squad players
 * to the lineup players of the team whose club matches. getItemViewType maps each item class to a
 * constant, onCreateViewHolder inflates a layout for that constant, and onBindViewHolder hands the
 * item to the holder's bindTeam.
 */
package de.galvovio.core.view.home.lineup

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.galvovio.core.EbApplication
import de.galvovio.core.R
import de.galvovio.core.network.model.MatchFactsResponse
import de.galvovio.core.network.model.MatchPlayer
import de.galvovio.core.network.model.Squad
import de.galvovio.core.network.model.Substitution
import de.galvovio.core.view.viewUtil.genericViews.FormationPitchView
import de.galvovio.core.view.viewUtil.genericViews.LineupPlayerView

open class CombinedLineupsAdapter : LineupsFragment.AbstractLineupAdapter<CombinedLineupsAdapter.TeamViewHolder>() {

    private var matchFacts: MatchFactsResponse.MatchFacts? = null
    /**
     * Replaced on each setMatchFacts call; setSquad only searches this list, so a squad passed
     * before any match facts finds no team.
     */
    private var teams = listOf<LineupTeam>()
    /**
     * Rebuilt from empty by setMatchFacts; adapter positions index it directly, and getAdapterData
     * returns this same list instance.
     */
    private var listItems = mutableListOf<ListItem>()

    override fun getAdapterData() = listItems

    override fun getItemCount() = listItems.size

    /**
     * Each concrete item class maps to exactly one constant; the classes are distinct final types,
     * so branch order does not matter. A new ListItem subclass needs a branch here and in
     * onCreateViewHolder, or it reaches the throwing else.
     */
    override fun getItemViewType(position: Int) = when (listItems[position]) {
        is LocalTeamHeaderItem -> ITEM_TYPE_LOCAL_TEAM_HEADER
        is OpponentTeamHeaderItem -> ITEM_TYPE_OPPONENT_TEAM_HEADER
        is LocalTeamFormationItem -> ITEM_TYPE_LOCAL_TEAM_FORMATION
        is OpponentTeamFormationItem -> ITEM_TYPE_OPPONENT_TEAM_FORMATION
        is TeamSubstitutionsHeaderItem -> ITEM_TYPE_SUBSTITUTIONS_HEADER
        is LocalTeamSubstitutionItem -> ITEM_TYPE_LOCAL_SUBSTITUTIONS
        is OpponentTeamSubstitutionItem -> ITEM_TYPE_OPPONENT_SUBSTITUTIONS
        is TeamReservesHeaderItem -> ITEM_TYPE_RESERVES_HEADER
        is TeamReservesItem -> ITEM_TYPE_RESERVES
        else -> {
            val itemType = listItems[position]
            throw RuntimeException("Not implemented or invalid list item type: ${itemType.javaClass.simpleName}")
        }
    }

    /**
     * A null matchFacts yields no teams and an empty list. Example: a local team with 3
     * substitutions adds 1 header + 1 formation + 1 substitutions header + 3 substitution rows + 1
     * reserves header + 1 reserves row = 8 items.
     */
    override fun setMatchFacts(matchFacts: MatchFactsResponse.MatchFacts?, squad: Squad?) {
        this.matchFacts = matchFacts
        listItems = mutableListOf()
        teams = matchFacts?.teams.orEmpty().map { LineupTeam(it) }

        // Every card is checked against every team, and it is attached only where exactly one
        // lineup player has its id, so a player missing from a team, or listed twice, gets nothing
        // on that team.
        teams.forEach { team ->
            matchFacts?.cards?.forEach { card ->
                team.lineupPlayers.singleOrNull { it.id == card.playerId }?.cards?.add(card)
            }
            matchFacts?.goals?.forEach { goal ->
                team.lineupPlayers.singleOrNull { it.id == goal.playerId }?.goals?.add(goal)
            }

            // Both the incoming and the outgoing player get the same Substitution reference; a
            // player in two substitutions keeps the last one in list order. TeamReservesHolder
            // relies on this field to exclude substitutes who took part.
            matchFacts?.substitutions?.filter {
                it.teamId == team.id
            }?.forEach { substitution ->
                val affectedPlayers = team.lineupPlayers.filter {
                    it.id == substitution.playerInId || it.id == substitution.playerOutId
                }
                affectedPlayers.forEach { it.substitution = substitution }
            }

            // Local and opponent items differ only in the layouts that onCreateViewHolder inflates
            // for them; the section headers and reserves items are shared classes whose styling
            // depends on the club check at bind time.
            if (EbApplication.isLocalClub(team.club?.id)) {
                listItems.add(LocalTeamHeaderItem(team))
                listItems.add(LocalTeamFormationItem(team))
                listItems.add(TeamSubstitutionsHeaderItem(team))
                // Substitution rows keep the order of matchFacts.substitutions, filtered to this
                // team.
                matchFacts?.substitutions?.filter {
                    it.teamId == team.id
                }?.forEach { substitution ->
                    listItems.add(LocalTeamSubstitutionItem(team, substitution))
                }
                listItems.add(TeamReservesHeaderItem(team))
                listItems.add(TeamReservesItem(team))
            } else {
                listItems.add(OpponentTeamHeaderItem(team))
                listItems.add(OpponentTeamFormationItem(team))
                listItems.add(TeamSubstitutionsHeaderItem(team))
                matchFacts?.substitutions?.filter {
                        it.teamId == team.id
                }?.forEach { substitution ->
                    listItems.add(OpponentTeamSubstitutionItem(team, substitution))
                }
                listItems.add(TeamReservesHeaderItem(team))
                listItems.add(TeamReservesItem(team))
            }
        }

        // Reapplies the squad against the freshly built teams; setSquad also notifies, so the list
        // is refreshed twice here.
        setSquad(squad)
        notifyDataSetChanged()
    }

    /**
     * Does nothing if the squad or its players are null, or if zero or several teams match the
     * squad's club id. A null club id on both the squad and a team counts as a match. Players not
     * found in the squad get their squadPlayer reset to null.
     */
    override fun setSquad(squad: Squad?) {
        val squadPlayers = squad?.players
        if (squadPlayers != null) {
            teams.singleOrNull {
                it.club?.id == squad?.club?.id
            }?.let { team ->
                team.lineupPlayers.forEach { player ->
                    player.squadPlayer = squadPlayers.singleOrNull { it.id == player.id }
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        val item = listItems[position]
        holder.bindTeam(item)
    }

    /**
     * Both section headers inflate the same layout but use different holders, which set different
     * header text.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        ITEM_TYPE_LOCAL_TEAM_HEADER-> {
            TeamHeaderHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_lineups_local_team_header_layout, parent, false))
        }
        ITEM_TYPE_OPPONENT_TEAM_HEADER -> {
            TeamHeaderHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_lineups_opponent_team_header_layout, parent, false))
        }
        ITEM_TYPE_LOCAL_TEAM_FORMATION -> {
            TeamFormationHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_lineups_local_team_formation_layout, parent, false))
        }
        ITEM_TYPE_OPPONENT_TEAM_FORMATION -> {
            TeamFormationHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_lineups_opponent_team_formation_layout, parent, false))
        }
        ITEM_TYPE_SUBSTITUTIONS_HEADER -> {
            TeamSubstitutionsHeaderHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_lineups_section_header_layout, parent, false))
        }
        ITEM_TYPE_LOCAL_SUBSTITUTIONS -> {
            TeamSubstitutionHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.lineup_local_substitution_view, parent, false))
        }
        ITEM_TYPE_OPPONENT_SUBSTITUTIONS -> {
            TeamSubstitutionHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.lineup_opponent_substitution_view, parent, false))
        }
        ITEM_TYPE_RESERVES_HEADER -> {
            TeamReservesHeaderHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_lineups_section_header_layout, parent, false))
        }
        ITEM_TYPE_RESERVES -> {
            TeamReservesHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.lineup_reserves_view, parent, false))
        }
        else -> {
            throw RuntimeException("Not implemented or item type: $viewType")
        }
    }

    /**
     * Base for all holders here; bindTeam receives the raw ListItem, and each holder reads only
     * what its item type carries.
     */
    abstract class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindTeam(listItem: ListItem)
    }

    /**
     * The pitch image is set again on every bind, and the team is passed to FormationPitchView for
     * drawing.
     */
    protected inner class TeamFormationHolder(itemView: View) : TeamViewHolder(itemView) {

        override fun bindTeam(listItem: ListItem) {
            itemView.findViewById<ImageView>(R.id.lineupFormationPitchImage).setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.formation_pitch))
            itemView.findViewById<FormationPitchView>(R.id.lineupFormationPitchView).setTeam(listItem.team)
        }
    }

    protected inner class TeamSubstitutionsHeaderHolder(itemView: View) : BaseTeamHeaderHolder(itemView) {
        override fun bindTeam(listItem: ListItem) {
            super.bindTeam(listItem)
            itemView.findViewById<TextView>(R.id.lineupSectionHeaderView).text =
                    itemView.context.getString(R.string.lineup_header_substitutions, listItem.team.name)
        }
    }

    /**
     * Only TeamSubstitutionItem rows are bound; other items leave the views untouched. Example:
     * minutesElapsed 67 shows "67'". A player missing from the lineup is made INVISIBLE rather
     * than GONE, so the row keeps its layout space.
     */
    protected inner class TeamSubstitutionHolder(itemView: View) : TeamViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindTeam(listItem: ListItem) {
            if (listItem is TeamSubstitutionItem) {
                itemView.findViewById<TextView>(R.id.lineupSubstitutionMinuteView).text =
                        "${listItem.substitution.minutesElapsed}'"
                val playerInView = itemView.findViewById<LineupPlayerView>(R.id.lineupSubstitutionPlayerInView)
                val playerIn = listItem.team.lineupPlayers.firstOrNull { it.id == listItem.substitution.playerInId }
                playerInView.visibility = if (playerIn != null) View.VISIBLE else View.INVISIBLE
                playerIn?.let { playerInView.setLineupPlayer(it) }
                val playerOutView = itemView.findViewById<LineupPlayerView>(R.id.lineupSubstitutionPlayerOutView)
                val playerOut = listItem.team.lineupPlayers.firstOrNull { it.id == listItem.substitution.playerOutId }
                playerOutView.visibility = if (playerOut != null) View.VISIBLE else View.INVISIBLE
                playerOut?.let { playerOutView.setLineupPlayer(it) }
            }
        }
    }

    /**
     * Both containers are cleared first because a recycled holder would otherwise keep the
     * previous team's reserve views.
     */
    protected inner class TeamReservesHolder(itemView: View) : TeamViewHolder(itemView) {

        override fun bindTeam(listItem: ListItem) {
            itemView.findViewById<ViewGroup>(R.id.lineupReservesContainerLeft).removeAllViews()
            itemView.findViewById<ViewGroup>(R.id.lineupReservesContainerRight).removeAllViews()

            // Substitutes who have a substitution attached are left out, so this row lists only
            // bench players who did not take part.
            val reserves = listItem.team.lineupPlayers.filter {
                it.matchPlayer.status == MatchPlayer.Status.SUBSTITUTE && it.substitution == null
            }
            reserves.forEachIndexed { index, player ->
                val layout = if (EbApplication.isLocalClub(listItem.team.club?.id))
                    R.layout.lineup_local_reserve_view else R.layout.lineup_opponent_reserve_view
                // Inflating with a null root means the reserve layout's own layout_ attributes are
                // not applied; addView gives it the container's default parameters.
                val view = View.inflate(itemView.context, layout, null)
                // Alternates columns by index: 5 reserves put indices 0, 2 and 4 on the left and 1
                // and 3 on the right.
                val intoId = if (index % 2 == 0)
                    R.id.lineupReservesContainerLeft else R.id.lineupReservesContainerRight
                itemView.findViewById<ViewGroup>(intoId).addView(view)
                view.findViewById<LineupPlayerView>(R.id.lineupReservePlayerView).setLineupPlayer(player)
            }
        }
    }

    protected inner class TeamReservesHeaderHolder(itemView: View) : BaseTeamHeaderHolder(itemView) {
        override fun bindTeam(listItem: ListItem) {
            super.bindTeam(listItem)
            itemView.findViewById<TextView>(R.id.lineupSectionHeaderView).text =
                    itemView.context.getString(R.string.lineup_header_reserves, listItem.team.name)
        }
    }

    /**
     * Not an inner class, since it needs no adapter state; the icon is made visible before Glide
     * loads the club emblem into it.
     */
    protected class TeamHeaderHolder(itemView: View) : TeamViewHolder(itemView) {

        override fun bindTeam(listItem: ListItem) {
            itemView.findViewById<TextView>(R.id.arrowedHeaderViewText).text = listItem.team.name
            itemView.findViewById<View>(R.id.arrowedHeaderIconView).visibility = View.VISIBLE
            Glide.with(itemView).load(listItem.team.club?.emblem?.mediumImageUrl)
                    .into(itemView.findViewById<ImageView>(R.id.arrowedHeaderIconView))
        }
    }

    /**
     * Colours a section header by whether the team is the local club; the same ColorDrawable fills
     * both the content background and the arrow image so the two match.
     */
    abstract class BaseTeamHeaderHolder(itemView: View) : TeamViewHolder(itemView) {
        @ColorInt
        private fun getHeaderBackgroundColor(team: LineupTeam): Int {
            return ContextCompat.getColor(itemView.context,
                    if (EbApplication.isLocalClub(team.club?.id)) R.color.lineupDefaultBackgroundColor
                    else R.color.lineupAlternateBackgroundColor)
        }

        /**
         * Subclasses must call super so the background is set before they fill in their header
         * text.
         */
        @CallSuper
        override fun bindTeam(listItem: ListItem) {
            val bgDrawable = ColorDrawable(getHeaderBackgroundColor(listItem.team))
            itemView.findViewById<View>(R.id.arrowedHeaderContentView).background = bgDrawable
            itemView.findViewById<ImageView>(R.id.arrowedHeaderViewArrow).setImageDrawable(bgDrawable)
        }
    }

    /**
     * Marker items: they carry only the team, and their class alone selects the view type and
     * holder.
     */
    private class LocalTeamHeaderItem(team: LineupTeam) : ListItem(team)
    private class LocalTeamFormationItem(team: LineupTeam) : ListItem(team)
    private class TeamSubstitutionsHeaderItem(team: LineupTeam) : ListItem(team)
    private class TeamReservesHeaderItem(team: LineupTeam) : ListItem(team)
    private class TeamReservesItem(team: LineupTeam) : ListItem(team)

    private class OpponentTeamFormationItem(team: LineupTeam) : ListItem(team)
    private class OpponentTeamHeaderItem(team: LineupTeam) : ListItem(team)

    /**
     * Carries the substitution for one row; TeamSubstitutionHolder tests for this base type rather
     * than the local or opponent subclass.
     */
    abstract class TeamSubstitutionItem(team: LineupTeam, val substitution: Substitution) : ListItem(team)
    open class ListItem(val team: LineupTeam)

    private class LocalTeamSubstitutionItem(team: LineupTeam, substitution: Substitution) : TeamSubstitutionItem(team, substitution)
    private class OpponentTeamSubstitutionItem(team: LineupTeam, substitution: Substitution) : TeamSubstitutionItem(team, substitution)

    /**
     * View type keys shared by getItemViewType and onCreateViewHolder; each value must stay
     * distinct so every item maps to its own layout.
     */
    companion object {
        const val ITEM_TYPE_LOCAL_TEAM_HEADER = 0
        const val ITEM_TYPE_OPPONENT_TEAM_HEADER = 1
        const val ITEM_TYPE_LOCAL_TEAM_FORMATION = 2
        const val ITEM_TYPE_OPPONENT_TEAM_FORMATION = 3
        const val ITEM_TYPE_SUBSTITUTIONS_HEADER = 4
        const val ITEM_TYPE_LOCAL_SUBSTITUTIONS = 5
        const val ITEM_TYPE_OPPONENT_SUBSTITUTIONS = 6
        const val ITEM_TYPE_RESERVES_HEADER = 7
        const val ITEM_TYPE_RESERVES = 8
    }
}
