/*
 * Unwraps the data object Gson fills from a fairness response into its season id and teams.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;
import de.galvovio.core.util.L;

public class FairnessResponse implements IBackendResponse<FairnessTeam[]> {

    @SerializedName("data")
    FairnessResponsePayload payload;

    public int getSeasonId()
    {
        if (payload == null)
        {
            L.w(this, "No payload!");
            // A missing payload logs a warning and yields 0 as the season id.
            return 0;
        }

        return payload.seasonId;
    }

    @Override
    public @Nullable FairnessTeam[] getData()
    {
        if ((payload != null) && (payload.teams != null))
        {
            return payload.teams;
        }

        L.w(this, "No payload!");
        // A missing payload or missing teams gives an empty array, not null, so callers can
        // iterate directly.
        return new FairnessTeam[0];
    }

    /**
     * This mirrors the JSON under data, with season_id and teams.
     */
    public static class FairnessResponsePayload {
        @SerializedName("season_id")
        int seasonId;
        @SerializedName("teams")
        @Nullable
        FairnessTeam[] teams;
    }
}
