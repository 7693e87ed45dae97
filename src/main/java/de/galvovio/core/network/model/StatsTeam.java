/*
 * Gson model of one team's statistics in a match, split into four nested objects under the
 * "general", "offensive", "defensive" and "fouls" keys. Each group holds nullable values behind
 * plain getters. A missing group or value stays null, so callers must check each level before
 * unboxing. General, offensive and defensive values are Double; only the foul counts are Integer.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Statistics of one team in a match, in four groups. The value keys are those of TeamStatsType.
 */
public class StatsTeam {

    /**
     * Integer rather than int, so a reply without "id" leaves null instead of 0.
     */
    @Nullable
    @SerializedName("id")
    Integer id;

    @Nullable
    @SerializedName("general")
    StatsTeamStatsGeneral generalStats;

    @Nullable
    @SerializedName("offensive")
    StatsTeamStatsOffensive offensiveStats;

    @Nullable
    @SerializedName("defensive")
    StatsTeamStatsDefensive defensiveStats;

    @Nullable
    @SerializedName("fouls")
    StatsTeamStatsFoul foulStats;

    /**
     * The getters hand back the parsed group objects themselves; null means the reply had no such
     * group.
     */
    @Nullable
    public Integer getId() {
        return id;
    }

    @Nullable
    public StatsTeamStatsGeneral getGeneralStats() {
        return generalStats;
    }

    @Nullable
    public StatsTeamStatsOffensive getOffensiveStats() {
        return offensiveStats;
    }

    @Nullable
    public StatsTeamStatsDefensive getDefensiveStats() {
        return defensiveStats;
    }

    @Nullable
    public StatsTeamStatsFoul getFoulStats() {
        return foulStats;
    }

    /**
     * Nothing here is computed: percentages and counts each come from their own key, and all are
     * Double, so a whole count such as passes arrives as a value like 412.0.
     */
    public static class StatsTeamStatsGeneral {
        @Nullable @SerializedName("posession") Double possessionPercentage;
        @Nullable @SerializedName("passes") Double passes;
        @Nullable @SerializedName("duels_won") Double duelsWon;
        @Nullable @SerializedName("duels_won_in_percentage") Double duelsWonPercentage;
        @Nullable @SerializedName("accurate_passes_in_percentage") Double passAccuracyPercentage;
        @Nullable @SerializedName("accurate_passes_back_zone_in_percentage") Double passAccuracyPercentageBackZone;
        @Nullable @SerializedName("accurate_passes_fwd_zone_in_percentage") Double passAccuracyPercentageFwdZone;

        @Nullable public Double getPossessionPercentage() { return possessionPercentage; }
        @Nullable public Double getPasses() { return passes; }
        @Nullable public Double getDuelsWon() { return duelsWon; }
        @Nullable public Double getDuelsWonPercentage() { return duelsWonPercentage; }
        @Nullable public Double getPassAccuracyPercentage() { return passAccuracyPercentage; }
        @Nullable public Double getPassAccuracyPercentageBackZone() { return passAccuracyPercentageBackZone; }
        @Nullable public Double getPassAccuracyPercentageFwdZone() { return passAccuracyPercentageFwdZone; }
    }

    /**
     * Each offensive value comes from its own key; shotsOnGoal is read on its own and is not
     * derived from shots.
     */
    public static class StatsTeamStatsOffensive {
        @Nullable @SerializedName("shots") Double shots;
        @Nullable @SerializedName("shots_on_goal") Double shotsOnGoal;
        @Nullable @SerializedName("corner_kicks") Double cornerKicks;
        @Nullable @SerializedName("crosses") Double crosses;
        @Nullable @SerializedName("offsides") Double offsides;
        @Nullable @SerializedName("shots_header") Double shots_header;
        @Nullable @SerializedName("woodwork_hits") Double woodworkHits;

        @Nullable public Double getShots() { return shots; }
        @Nullable public Double getShotsOnGoal() { return shotsOnGoal; }
        @Nullable public Double getCornerKicks() { return cornerKicks; }
        @Nullable public Double getCrosses() { return crosses; }
        @Nullable public Double getOffsides() { return offsides; }
        @Nullable public Double getShots_header() { return shots_header; }
        @Nullable public Double getWoodworkHits() { return woodworkHits; }
    }

    /**
     * Only two values are mapped; Gson skips any other key in the "defensive" object.
     */
    public static class StatsTeamStatsDefensive {
        @Nullable @SerializedName("saves") Double saves;
        @Nullable @SerializedName("ball_recovery") Double ballRecovery;

        @Nullable public Double getSaves() { return saves; }
        @Nullable public Double getBallRecovery() { return ballRecovery; }
    }

    /**
     * Integer counts, unlike the Double fields of the other three groups.
     */
    public static class StatsTeamStatsFoul {
        @Nullable @SerializedName("fouls_committed") Integer foulsCommitted;
        @Nullable @SerializedName("yellow_cards") Integer yellowCards;
        @Nullable @SerializedName("red_cards") Integer redCards;
        @Nullable @SerializedName("yellow_red_cards") Integer yellowRedCards;

        @Nullable public Integer getFoulsCommitted() { return foulsCommitted; }
        @Nullable public Integer getYellowCards() { return yellowCards; }
        @Nullable public Integer getRedCards() { return redCards; }
        @Nullable public Integer getYellowRedCards() { return yellowRedCards; }
    }
}
