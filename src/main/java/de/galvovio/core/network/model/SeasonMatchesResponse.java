package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * All matches of the club in the current season.
 */
public class SeasonMatchesResponse {

    @Nullable
    @SerializedName("data")
    Match[] data;

    @Nullable
    public Match[] getData() {
        return data;
    }
}
