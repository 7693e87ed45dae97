/*
 * Holds the parsed JSON body of a match-facts reply, where the payload sits under the "data" key.
 * Each property gets its value from the JSON key named in its @SerializedName annotation, so the
 * Kotlin names can differ from the wire names.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

class MatchFactsResponse {

    /**
     * Stays null when the reply has no "data" key or its value is JSON null, so callers must check
     * it before use.
     */
    @SerializedName("data")
    var data: MatchFacts? = null

    /**
     * The four properties eventStatus, minutesElapsed, period and periodMinutesElapsed are
     * non-null and have no defaults, so code that builds MatchFacts directly must pass all four.
     * Every other property is nullable and defaults to null.
     */
    data class MatchFacts(
        @SerializedName("start_date_time")
        var startDateTime: DateTime? = null,
        @SerializedName("teams")
        var teams: List<MatchTeam>? = null,
        @SerializedName("tournament_name")
        var tournamentName: String? = null,
        @SerializedName("division_name")
        var divisionName: String? = null,
        @SerializedName("round_name")
        var roundName: String? = null,
        @SerializedName("match_id")
        var matchId: Int? = null,
        @SerializedName("tournament_id")
        var tournamentId: Int? = null,
        @SerializedName("season_id")
        var seasonId: Int? = null,
        @SerializedName("event_status")
        var eventStatus: Match.EventStatus,
        @SerializedName("minutes_elapsed")
        var minutesElapsed: Int,
        @SerializedName("period")
        var period: Int,
        @SerializedName("period_minutes_elapsed")
        var periodMinutesElapsed: Int,
        @SerializedName("goals")
        var goals: List<Goal>? = null,
        @SerializedName("timetable_actions")
        var timetable: List<TimetableAction>? = null,
        @SerializedName("cards")
        var cards: List<Card>? = null,
        @SerializedName("substitutions")
        var substitutions: List<Substitution>? = null,
        @SerializedName("live")
        var isLive: Boolean? = null,
        @SerializedName("video_id")
        var videoId: Int? = null
    )
}
