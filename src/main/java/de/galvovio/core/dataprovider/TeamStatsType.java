/*
 * Lists the team statistics the app can show, each tied to a value kind (count or percentage), a
 * way to read its value and a display string resource. Each constant carries an extractor that
 * pulls one integer from a raw team stats object by reaching into its general, offensive,
 * defensive or foul section, and returns null when that section or field is absent. TeamStatsData
 * walks the constants in declaration order and pairs the values extracted for both teams, so the
 * order here is the order of its results.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.network.model.StatsTeam;
import de.galvovio.core.util.Util;

public enum TeamStatsType {
    /**
     * The SerializedName values are the names Gson uses when reading or writing these constants;
     * they can differ from the Java names, as for corners.
     */
    @SerializedName("posession")
    possession(StatsValueType.percentage, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        // Percentages are rounded to the nearest whole number, so 52.5 becomes 53 and 47.4 becomes
        // 47. Math.round yields a long, hence the int cast before boxing. A null section or a null
        // percentage gives null.
        return stats == null ? null : stats.getPossessionPercentage() == null ? null : (Integer) (int) Math.round(stats.getPossessionPercentage().doubleValue());
    }, R.string.teamStats_header_possession),
    @SerializedName("passes")
    passes(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        // Counts go through Util.toInteger; a missing general section gives null.
        return stats == null ? null : Util.toInteger(stats.getPasses());
    },R.string.teamStats_header_passes),
    @SerializedName("shots")
    shots(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getShots());
    },R.string.teamStats_header_shots),
    @SerializedName("shots_on_goal")
    shots_on_goal(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getShotsOnGoal());
    },R.string.teamStats_header_shotsOnGoal),
    @SerializedName("duels_won")
    duels_won(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        // Unlike the other count extractors, this one checks the raw value for null before
        // converting it.
        return stats == null ? null : stats.getDuelsWon() == null ? null : Util.toInteger(stats.getDuelsWon());
    },R.string.teamStats_header_duelsWonCount),
    @SerializedName("duels_won_in_percentage")
    duels_won_in_percentage(StatsValueType.percentage, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        // Rounded the same way as possession, with the same null handling.
        return stats == null ? null : stats.getDuelsWonPercentage() == null ? null : (Integer) (int) Math.round(stats.getDuelsWonPercentage().doubleValue());
    },R.string.teamStats_header_duelsWonPercentage),
    @SerializedName("corner_kicks")
    corners(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getCornerKicks());
    },R.string.teamStats_header_corners),
    @SerializedName("crosses")
    crosses(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getCrosses());
    },R.string.teamStats_header_crosses),
    @SerializedName("saves")
    saves(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsDefensive stats = s.getDefensiveStats();
        return stats == null ? null : Util.toInteger(stats.getSaves());
    },R.string.teamStats_header_saves),
    @SerializedName("fouls_committed")
    fouls_committed(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsFoul stats = s.getFoulStats();
        // Foul values are returned exactly as the getter gives them, with no conversion.
        return stats == null ? null : stats.getFoulsCommitted();
    },R.string.teamStats_header_foulsCommitted),
    @SerializedName("accurate_passes_in_percentage")
    accurate_passes_in_percentage(StatsValueType.percentage, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        // The three pass accuracy types share the possession rounding and differ only in the field
        // they read.
        return stats == null ? null : stats.getPassAccuracyPercentage() == null ? null : (Integer) (int) Math.round(stats.getPassAccuracyPercentage().doubleValue());
    },R.string.teamStats_header_passAccuracy),
    @SerializedName("accurate_passes_back_zone_in_percentage")
    accurate_passes_back_zone_in_percentage(StatsValueType.percentage, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        return stats == null ? null : stats.getPassAccuracyPercentageBackZone() == null ? null : (Integer) (int) Math.round(stats.getPassAccuracyPercentageBackZone().doubleValue());
    },R.string.teamStats_header_passAccuracy_back_zone),
    @SerializedName("accurate_passes_fwd_zone_in_percentage")
    accurate_passes_fwd_zone_in_percentage(StatsValueType.percentage, s -> {
        StatsTeam.StatsTeamStatsGeneral stats = s.getGeneralStats();
        return stats == null ? null : stats.getPassAccuracyPercentageFwdZone() == null ? null : (Integer) (int) Math.round(stats.getPassAccuracyPercentageFwdZone().doubleValue());
    },R.string.teamStats_header_passAccuracy_fwd_zone),
    @SerializedName("offsides")
    offsides(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getOffsides());
    },R.string.teamStats_header_offsides),
    @SerializedName("ball_recovery")
    ball_recovery(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsDefensive stats = s.getDefensiveStats();
        return stats == null ? null : Util.toInteger(stats.getBallRecovery());
    },R.string.teamStats_header_ball_recovery),
    @SerializedName("shots_header")
    shots_header(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getShots_header());
    },R.string.teamStats_header_shots_header),
    @SerializedName("yellow_cards")
    yellow_cards(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsFoul stats = s.getFoulStats();
        return stats == null ? null : stats.getYellowCards();
    },R.string.teamStats_header_yellowCards),
    @SerializedName("red_cards")
    red_cards(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsFoul stats = s.getFoulStats();
        return stats == null ? null : stats.getRedCards();
    },R.string.teamStats_header_redCards),
    @SerializedName("yellow_red_cards")
    yellow_red_cards(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsFoul stats = s.getFoulStats();
        return stats == null ? null : stats.getYellowRedCards();
    },R.string.teamStats_header_yellowRedCards),
    @SerializedName("woodwork_hits")
    woodwork_hits(StatsValueType.numbers, s -> {
        StatsTeam.StatsTeamStatsOffensive stats = s.getOffensiveStats();
        return stats == null ? null : Util.toInteger(stats.getWoodworkHits());
    },R.string.teamStats_header_woodwork_hits);

    /**
     * Display string resource used as the statistic's header.
     */
    @StringRes
    private final int textResId;
    /**
     * Tells callers whether the value is a count or a percentage.
     */
    final StatsValueType valueType;
    /**
     * Package-visible so TeamStatsData can call it directly; a null result makes that caller drop
     * the type for the match.
     */
    final StatsValueExtractor valueExtractor;

    /**
     * All constants pass all three values; none of them is checked for null here.
     */
    TeamStatsType(StatsValueType valueType, StatsValueExtractor valueExtractor, @StringRes int textResId) {
        this.valueType = valueType;
        this.valueExtractor = valueExtractor;
        this.textResId = textResId;
    }

    @StringRes
    public int getTextResId() {
        return textResId;
    }

    public StatsValueType getValueType() {
        return valueType;
    }

    /**
     * Returns null to signal that the statistic is unavailable for the given team.
     */
    interface StatsValueExtractor {
        @Nullable
        Integer extract(StatsTeam stats);
    }
}
