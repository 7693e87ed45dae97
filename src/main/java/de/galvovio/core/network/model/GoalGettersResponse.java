package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

/**
 * Same layout as ScorersResponse: the data object wraps the player list and a season id.
 */
public class GoalGettersResponse implements IBackendResponse<GoalGetterPlayer[]> {
    @SerializedName("data")
    @Nullable
    GoalGettersResponsePayload payload;

    @Nullable
    @Override
    public GoalGetterPlayer[] getData() {
        return (this.payload != null) ? this.payload.players : null;
    }

    public static class GoalGettersResponsePayload {
        @SerializedName("season_id")
        int seasonId;

        @SerializedName("players")
        @Nullable
        GoalGetterPlayer[] players;
    }
}
