/*
 * Maps one fairness table row from JSON. Rank is primitive and reads as 0 when absent, while
 * points and the three card counts are boxed, so a missing value stays null instead of looking
 * like a real zero.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the fairness table.
 */
public class FairnessTeam {

    /**
     * The row's club, whose emblem supplies the image urls.
     */
    @Nullable @SerializedName("club") Club club;
    @Nullable @SerializedName("name") String name;
    @SerializedName("rank") int rank;
    @Nullable @SerializedName("points") Integer points;
    @Nullable @SerializedName("yellow_cards") Integer yellowCards;
    @Nullable @SerializedName("yellow_red_cards") Integer yellowRedCards;
    @Nullable @SerializedName("red_cards") Integer redCards;

    @Nullable public Club getClub() { return club; }
    @Nullable public String getName() { return name; }
    public int getRank() { return rank; }
    @Nullable public Integer getPoints() { return points; }
    @Nullable public Integer getYellowCards() { return yellowCards; }
    @Nullable public Integer getYellowRedCards() { return yellowRedCards; }
    @Nullable public Integer getRedCards() { return redCards; }
}
