package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One tournament the club plays in this season, with the club's team id in it.
 */
@Parcel
public class CurrentSeason {

    @Nullable
    @SerializedName("tournament_name")
    String tournamentName;

    @SerializedName("season_id")
    int seasonId;

    @SerializedName("tournament_id")
    int tournamentId;

    @SerializedName("team_id")
    int teamId;

    @Nullable
    @SerializedName("name")
    String name;

    @Nullable
    @SerializedName("tournament_handle")
    String tournamentHandle;

    public int getTournamentId() {
        return tournamentId;
    }

    public int getTeamId() {
        return teamId;
    }
}
