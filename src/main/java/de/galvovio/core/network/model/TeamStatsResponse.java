/*
 * Unwraps the teams array from the data object of a stats response and never hands callers null.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.util.L;

public class TeamStatsResponse
{
    @SerializedName("data")
    TeamStatsResponsePayload payload;

    @NonNull
    public StatsTeam[] getTeams()
    {
        // Missing data or a missing teams key both yield an empty array.
        if(payload == null || payload.teams == null)
        {
            L.w(this, "No payload!");
            return new StatsTeam[0];
        }

        // A count other than two is only logged, and the array is still returned as is.
        if(payload.teams.length != 2)
        {
            L.w(this, "Unexpected team count: " + payload.teams.length);
        }

        return payload.teams;
    }

    public static class TeamStatsResponsePayload
    {
        @SerializedName("teams")
        StatsTeam[] teams;
    }
}
