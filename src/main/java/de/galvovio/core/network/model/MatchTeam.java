/*
 * Holds one team's side of a match as decoded by Gson from the keys named in @SerializedName. It
 * is also marked for Parceler, which moves it through MatchTeam$$Parcelable. It adds lineup data
 * to Team: side, formation, players, score, live-ticker and matchday flags. The fields are
 * package-private, so the parcel wrappers in this package read and write them directly rather than
 * through getters.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MatchTeam extends Team {

    @Nullable
    @SerializedName ("alignment")
    Alignment alignment;

    @Nullable
    @SerializedName ("handle")
    String clubHandle;

    /**
     * A primitive, so it stays 0 when the JSON omits the key.
     */
    @SerializedName ("formation")
    int formation;

    @Nullable
    @SerializedName ("liveticker")
    LiveTickerInformation liveticker;

    @Nullable
    @SerializedName ("matchday")
    Matchday matchday;

    @Nullable
    @SerializedName ("nickname")
    String nickname;

    @Nullable
    @SerializedName ("players")
    List<MatchPlayer> players;

    @Nullable
    @SerializedName ("score")
    Score score;

    /**
     * A primitive, so it stays false when "lineup_complete" is missing.
     */
    @SerializedName ("lineup_complete")
    boolean isLineupComplete;

    @Nullable
    public Alignment getAlignment () {
        return alignment;
    }

    @Nullable
    public String getClubHandle () {
        return clubHandle;
    }

    public int getFormation () {
        return formation;
    }

    @Nullable
    public LiveTickerInformation getLiveticker () {
        return liveticker;
    }

    @Nullable
    public Matchday getMatchday () {
        return matchday;
    }

    @Nullable
    public String getNickname () {
        return nickname;
    }

    @Override
    @Nullable
    public List<MatchPlayer> getPlayers () {
        return players;
    }

    @Nullable
    public Score getScore () {
        return score;
    }

    /**
     * Builds a new list on every call, holding only the players whose status is STARTER, in their
     * original order. If players is null, the result is an empty list, never null.
     */
    @NonNull
    public List<MatchPlayer> getStarterPlayers () {

        final List<MatchPlayer> starters = new ArrayList<>();

        if (players != null) {
            for (final MatchPlayer matchPlayer : players) {
                if (matchPlayer.status == MatchPlayer.Status.STARTER) {
                    starters.add(matchPlayer);
                }
            }
        }

        return starters;
    }

    /**
     * Same filter as getStarterPlayers, but for SUBSTITUTE. Players with any other status appear
     * in neither list.
     */
    @NonNull
    public List<MatchPlayer> getSubstitutePlayers () {

        final List<MatchPlayer> subs = new ArrayList<>();

        if (players != null) {
            for (final MatchPlayer matchPlayer : players) {
                if (matchPlayer.status == MatchPlayer.Status.SUBSTITUTE) {
                    subs.add(matchPlayer);
                }
            }
        }

        return subs;
    }

    public boolean isLineupComplete () {
        return isLineupComplete;
    }

    /**
     * Uses a boxed Boolean, so a missing "comments_available" key stays null, distinct from false.
     * The parcel wrapper keeps all three states.
     */
    @Parcel
    static class LiveTickerInformation {

        @SerializedName ("comments_available")
        Boolean commentsAvailable;
    }

    @Parcel
    public static class Matchday {

        @SerializedName ("available")
        boolean isMatchDayAvailable;

        @SerializedName ("live")
        boolean isMatchDayLive;

        public boolean isMatchDayAvailable () {
            return isMatchDayAvailable;
        }

        public boolean isMatchDayLive () {
            return isMatchDayLive;
        }
    }

    /**
     * Gson maps "away" and "home" to the constants, but parcels carry name(), so renaming a
     * constant changes the parcel form as well.
     */
    @Parcel
    public enum Alignment {

        @SerializedName ("away") AWAY,
        @SerializedName ("home") HOME,
    }

}
