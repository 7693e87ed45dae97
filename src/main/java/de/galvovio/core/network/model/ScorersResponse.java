/*
 * Maps a backend JSON response whose "data" object holds a season id and a players array, and
 * returns those players through getData.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

public class ScorersResponse implements IBackendResponse<ScorerPlayer[]> {
  @SerializedName("data")
  @Nullable
  ScorersResponsePayload payload;

  @Nullable
  @Override
  public ScorerPlayer[] getData() {
    // Returns null when "data" was absent; a present payload can still yield null if "players" was
    // missing.
    return (this.payload != null) ? this.payload.players : null;
  }

  /**
   * The payload is deserialized from the "data" object and holds the season id and the players
   * array.
   */
  public static class ScorersResponsePayload {
    @SerializedName("season_id")
    int seasonId;

    @SerializedName("players")
    @Nullable
    ScorerPlayer[] players;

    public int getSeasonId() {
      return seasonId;
    }
  }
}
