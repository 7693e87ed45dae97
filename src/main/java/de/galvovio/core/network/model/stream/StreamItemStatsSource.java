/*
 * Stream item holding one statistic: its type, whether the numbers are percentages, the values
 * array, and the match minute with any injury time. Gson fills each field from the named JSON key,
 * and the getters return the fields as stored.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.dataprovider.TeamStatsType;

import org.parceler.Parcel;

/**
 * One statistic of both teams at a minute of the match: values[0] for the home side, values[1]
 * for the away side.
 */
@Parcel
public class StreamItemStatsSource extends AStreamItemSource {

    @Nullable @SerializedName("type") TeamStatsType streamStatsType;
    /**
     * A primitive, so a missing key leaves it false rather than null.
     */
    @SerializedName("percentage") boolean percentage;
    @Nullable @SerializedName("values") Double[] values;
    @Nullable @SerializedName("minutes_elapsed") Integer minutesElapsed;
    @Nullable @SerializedName("injury_time_elapsed") Integer injuryTimeElapsed;

    @Nullable
    public TeamStatsType getStreamStatsType() {
        return streamStatsType;
    }

    public boolean isPercentage() {
        return percentage;
    }

    @Nullable
    public Double[] getValues() {
        return values;
    }

    @Nullable
    public Integer getMinutesElapsed() {
        return minutesElapsed;
    }

    @Nullable
    public Integer getInjuryTimeElapsed() {
        return injuryTimeElapsed;
    }
}
