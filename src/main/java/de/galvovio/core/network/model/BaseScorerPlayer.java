/*
 * Gson-mapped base shared by the scorer and goal getter rows. Rank and goals are primitives, so
 * they read as 0 when the JSON omits them, while name and club stay null and callers must check
 * them.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * A row of a scorer table: rank, player and club, and the goals.
 */
public abstract class BaseScorerPlayer {

    @SerializedName("id")
    int id;

    @Nullable
    @SerializedName("name")
    String name;

    @Nullable
    @SerializedName("nickname")
    String nickname;

    @Nullable
    @SerializedName("club")
    Club club;

    @SerializedName("rank")
    int rank;

    @SerializedName("goals")
    int goals;

    public int getRank() {
        return rank;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Club getClub() {
        return club;
    }

    public int getGoals() {
        return goals;
    }
}
