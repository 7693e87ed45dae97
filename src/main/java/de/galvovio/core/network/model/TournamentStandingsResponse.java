/*
 * Maps the tournament standings response. Data holds the season and tournament ids plus one entry
 * per team, each with its club, group, name, and rank and outcome blocks split into all, away and
 * home. Callers reach the overall figures through getOverallRank and getOverallOutcome, which
 * return null when the block is absent. getClubId logs a missing club once and returns null
 * instead of failing. The boxed Integer fields stay null when the JSON omits them.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;
import de.galvovio.core.util.L;

public class TournamentStandingsResponse implements IBackendResponse<TournamentStandingsResponse.TournamentStandingsModel>
{
    /**
     * Null when the response carries no data object.
     */
    @SerializedName("data")
    @Nullable
    TournamentStandingsModel data;

    @Override
    public @Nullable TournamentStandingsModel getData()
    {
        return data;
    }

    /**
     * Position in the table plus a trend value, both null when omitted.
     */
    public static class TournamentTeamStandingsRank
    {
        @SerializedName("rank")
        Integer rank;

        public Integer getRank()
        {
            return rank;
        }


        @SerializedName("trend")
        Integer trend;

        public Integer getTrend()
        {
            return trend;
        }
    }

    /**
     * Three views of the same team's rank: all matches, away games only and home games only.
     */
    public static class TournamentTeamStandingsRanks
    {
        @SerializedName("all")
        TournamentTeamStandingsRank all;

        public TournamentTeamStandingsRank getAll()
        {
            return all;
        }


        @SerializedName("away")
        TournamentTeamStandingsRank away;

        public TournamentTeamStandingsRank getAway()
        {
            return away;
        }


        @SerializedName("home")
        TournamentTeamStandingsRank home;

        public TournamentTeamStandingsRank getHome()
        {
            return home;
        }
    }

    /**
     * Totals for one slice of games. points_scored_difference is taken from the JSON as given and
     * is not computed here from the for and against values.
     */
    public static class TournamentTeamStandingsOutcome
    {
        @SerializedName("losses")
        Integer losses;

        public Integer getLosses()
        {
            return losses;
        }


        @SerializedName("points_scored_against")
        Integer pointsScoredAgainst;

        public Integer getPointsScoredAgainst()
        {
            return pointsScoredAgainst;
        }


        @SerializedName("points_scored_difference")
        Integer pointsScoredDifference;

        public Integer getPointsScoredDifference()
        {
            return pointsScoredDifference;
        }


        @SerializedName("points_scored_for")
        Integer pointsScoredFor;

        public Integer getPointsScoredFor()
        {
            return pointsScoredFor;
        }


        @SerializedName("standing_points")
        Integer standingPoints;

        public Integer getStandingPoints()
        {
            return standingPoints;
        }


        @SerializedName("ties")
        Integer ties;

        public Integer getTies()
        {
            return ties;
        }


        @SerializedName("wins")
        Integer wins;

        public Integer getWins()
        {
            return wins;
        }
    }

    public static class TournamentTeamStandingsOutcomes
    {
        @SerializedName("all")
        TournamentTeamStandingsOutcome all;

        public TournamentTeamStandingsOutcome getAll()
        {
            return all;
        }


        @SerializedName("away")
        TournamentTeamStandingsOutcome away;

        public TournamentTeamStandingsOutcome getAway()
        {
            return away;
        }


        @SerializedName("home")
        TournamentTeamStandingsOutcome home;

        public TournamentTeamStandingsOutcome getHome()
        {
            return home;
        }
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing response object.
     */
    public class TournamentTeamStandings
    {
        @SerializedName("club")
        Club club;

        public Club getClub()
        {
            return club;
        }

        /**
         * Reads the id through the club object. Without a club it logs once, naming the team, and
         * returns null, so callers must handle a missing id.
         */
        public @Nullable Integer getClubId()
        {
            if(club == null)
            {
                L.eOnce(this, "Missing club! " + name);
                return null;
            }

            return club.getId();
        }


        @SerializedName("group")
        Group group;

        public Group getGroup()
        {
            return group;
        }


        /**
         * Holds the team's own id, which is separate from the club id returned by getClubId.
         */
        @SerializedName("id")
        Integer teamId;

        public Integer getTeamId()
        {
            return teamId;
        }


        @SerializedName("matches_played")
        Integer matchesPlayed;

        public Integer getMatchesPlayed()
        {
            return matchesPlayed;
        }


        @SerializedName("name")
        String name;

        public String getName()
        {
            return name;
        }


        @SerializedName("nickname")
        String nickName;

        public String getNickName()
        {
            return nickName;
        }


        @SerializedName("outcomes")
        TournamentTeamStandingsOutcomes outcomes;

        /**
         * Shortcut to outcomes.all; returns null both when outcomes is missing and when it has no
         * all entry.
         */
        public @Nullable TournamentTeamStandingsOutcome getOverallOutcome()
        {
            if(outcomes == null)
            {
                return null;
            }

            return outcomes.all;
        }


        @SerializedName("ranks")
        TournamentTeamStandingsRanks ranks;

        /**
         * Same pattern as getOverallOutcome, applied to ranks.all.
         */
        public @Nullable TournamentTeamStandingsRank getOverallRank()
        {
            if(ranks == null)
            {
                return null;
            }

            return ranks.all;
        }
    }

    /**
     * Top-level payload of the response, returned by getData.
     */
    public class TournamentStandingsModel
    {
        @SerializedName("season_id")
        Integer seasonId;

        public Integer getSeasonId()
        {
            return seasonId;
        }


        /**
         * Team order follows the JSON array, since nothing here sorts it, and the field is null
         * when the key is absent.
         */
        @SerializedName("teams")
        TournamentTeamStandings[] teams;

        public TournamentTeamStandings[] getTeams()
        {
            return teams;
        }


        @SerializedName("tournament_id")
        Integer tournamentId;

        public Integer getTournamentId()
        {
            return tournamentId;
        }
    }
}
