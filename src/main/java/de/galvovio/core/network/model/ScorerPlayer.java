/*
 * Scorer row that adds assists and points to the shared rank, player and goals fields; both read
 * as 0 when absent.
 */
package de.galvovio.core.network.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ScorerPlayer extends BaseScorerPlayer {

    @SerializedName("assists")
    int assists;

    @SerializedName("points")
    int points;

    public int getAssists() {
        return assists;
    }

    public int getPoints() {
        return points;
    }
}
