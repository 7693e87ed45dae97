/*
 * Describes the JSON body of a match events feed for Gson to map onto Kotlin objects: a top-level
 * "data" array whose elements become MatchEvent instances, each holding match identifiers, the
 * match clock, the event kind with its publish time and club, and player names. Every property is
 * a nullable var with a null default, so keys absent from the JSON stay null and callers must
 * null-check each field.
 */
package de.galvovio.core.network.model.events

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Gson fills this wrapper by reflection and assigns the parsed array to data.
 */
class MatchEventsResponse {

    /**
     * Stays null when the response has no "data" key, which is a different case from an empty
     * array.
     */
    @SerializedName("data")
    var data: Array<MatchEvent>? = null

    /**
     * Because every constructor parameter has a default, Kotlin also generates a no-argument
     * constructor, and Gson can use it to create instances before filling in the fields. As a data
     * class, its equality compares all of these properties.
     */
    data class MatchEvent(
            @SerializedName("id")
            var id: String? = null,

            // the event itself

            @SerializedName("comment")
            var comment: String? = null,

            @SerializedName("match_id")
            var matchId: Int? = null,
            @SerializedName("home_club_id")
            var homeClubId: Int? = null,
            @SerializedName("away_club_id")
            var awayClubId: Int? = null,
            @SerializedName("season_id")
            var seasonId: Int? = null,
            @SerializedName("tournament_id")
            var tournamentId: Int? = null,

            // the match time

            @SerializedName("period")
            var period: Int? = null,
            @SerializedName("minutes_elapsed")
            var minutesElapsed: Int? = null,
            @SerializedName("period_minutes_elapsed")
            var periodMinutesElapsed: Int? = null,
            @SerializedName("injury_time_elapsed")
            var injuryMinutesElapsed: Int? = null,

            // the action taken place

            @SerializedName("event_type")
            var eventType: EventItemType? = null,
            @SerializedName("time")
            var publishedTime: DateTime? = null,
            @SerializedName("club_id")
            var clubId: Int? = null,

            @SerializedName("player_firstname")
            var playerFirstName: String? = null,
            @SerializedName("player_lastname")
            var playerLastName: String? = null,
            @SerializedName("player_nickname")
            var playerNickname: String? = null,

            @SerializedName("type")
            var type: String? = null,
            @SerializedName("original_player_firstname")
            var originalPlayerFirstName: String? = null,
            @SerializedName("original_player_lastname")
            var originalPlayerLastName: String? = null,
            @SerializedName("original_player_nickname")
            var originalPlayerNickname: String? = null,
            @SerializedName("replacing_player_firstname")
            var replacingPlayerFirstName: String? = null,
            @SerializedName("replacing_player_lastname")
            var replacingPlayerLastName: String? = null,
            @SerializedName("replacing_player_nickname")
            var replacingPlayerNickname: String? = null) {

        // Gson matches each constant by its SerializedName string rather than by its Kotlin name.
        // An event_type value that matches no constant, such as "var_event", leaves eventType
        // null.
        enum class EventItemType(val type: String) {
            /**
             * The type argument repeats the JSON string so code can read it back from the
             * constant.
             */
            @SerializedName("card_event")
            CARD   ("card_event"),
            @SerializedName("goal_event")
            GOAL   ("goal_event"),
            @SerializedName("substitution_event")
            SUBSTITUTION   ("substitution_event"),
            @SerializedName("injury_time_announcement_event")
            INJURY_TIME   ("injury_time_announcement_event"),
            @SerializedName("timetable_action_event")
            TIMETABLE  ("timetable_action_event")
        }
    }
}
