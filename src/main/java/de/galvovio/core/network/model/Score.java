/*
 * Gson maps the score keys to boxed Integers, so a missing value stays null instead of reading as
 * 0, which would be a real score. Parceler carries the same fields.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Goals of one team in a match; each value stays null until the backend sends it.
 */
@Parcel
public class Score {

    @Nullable
    @SerializedName("final_score")
    Integer finalScore;

    @Nullable
    @SerializedName("penalty_shot_score")
    Integer penaltyShotScore;

    @Nullable
    @SerializedName("halftime_score")
    Integer halftimeScore;

    @Nullable
    @SerializedName("halftime_score2")
    Integer halftimeScore2;

    @Nullable
    @SerializedName("halftime_score3")
    Integer halftimeScore3;

    @Nullable
    @SerializedName("halftime_score4")
    Integer halftimeScore4;

    /**
     * Callers that unbox this into an int get a NullPointerException while the value is still
     * null.
     */
    @Nullable
    public Integer getFinalScore() {
        return finalScore;
    }

    @Nullable
    public Integer getPenaltyShotScore() {
        return penaltyShotScore;
    }

    @Nullable
    public Integer getHalftimeScore() {
        return halftimeScore;
    }
}
