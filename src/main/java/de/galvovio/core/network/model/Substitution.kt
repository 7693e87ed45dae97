/*
 * Holds one player substitution in a match, filled from JSON by Gson and tied to club, team and
 * match ids.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName

data class Substitution(
        @SerializedName("club_id") var clubId: Int? = null,
        @SerializedName("team_id") var teamId: Int? = null,
        @SerializedName("match_id") var matchId: Int? = null,
        @SerializedName("replacing_player_id") var playerInId: Int? = null,
        @SerializedName("original_player_id") var playerOutId: Int? = null,
        @SerializedName("minutes_elapsed") var minutesElapsed: Int = 0
)
