/*
 * Gson and Parceler model of a tournament. Int codes for known competitions are grouped in
 * TournamentType, and isLeague checks whether the id is one of three of those codes.
 */
package de.galvovio.core.network.model;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.parceler.Parcel;

@Parcel
public class Tournament
{
    /**
     * The IntDef has source retention, so the constants are a lint aid only and are plain ints at
     * runtime; the codes are not contiguous.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            TournamentType.BUNDESLIGA,
            TournamentType.CHAMPIONS_LEAGUE,
            TournamentType.DFB,
            TournamentType.EURO_LEAGUE,
            TournamentType.BUNDESLIGA_2,
            TournamentType.EFL_CUP,
            TournamentType.PREMIERE_LEAGUE,
            TournamentType.BUNDESLIGA_3
    })
    public @interface TournamentType
    {
        int BUNDESLIGA = 1;
        int CHAMPIONS_LEAGUE = 2;
        int DFB = 3;
        int EURO_LEAGUE = 4;
        int BUNDESLIGA_2 = 9;
        int BUNDESLIGA_3 = 12;

        int EFL_CUP = 38;
        int PREMIERE_LEAGUE = 34;
    }

    @SerializedName("id")
    int id;

    @SerializedName("name")
    @Nullable
    String name;

    @SerializedName("team_id")
    int teamId;

    int type;

    public int getId()
    {
        return id;
    }

    public @Nullable
    String getName()
    {
        return name;
    }

    public int getTeamId()
    {
        return teamId;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Returns true only for id 1, 9 or 12. For example, a tournament with id 2 returns false.
     */
    public boolean isLeague()
    {
        switch(id)
        {
            case Tournament.TournamentType.BUNDESLIGA:
            case Tournament.TournamentType.BUNDESLIGA_2:
            case Tournament.TournamentType.BUNDESLIGA_3:
                return true;
            default:
                return false;
        }
    }
}
