/*
 * Gson maps the snake_case season, tournament and match ids here; absent keys leave zero.
 */
package de.galvovio.core.network.model.gcm

import com.google.gson.annotations.SerializedName

class GcmMatch(
  @SerializedName("season_id") var seasonId: Int = 0,
  @SerializedName("tournament_id") var tournamentId: Int = 0,
  @SerializedName("match_id") var matchId: Int = 0
)
