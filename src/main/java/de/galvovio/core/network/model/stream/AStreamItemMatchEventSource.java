package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.advertising.LiveContentPresenterInfoHolder;

/**
 * A payload that happened at a point of the match; each kind picks its own live content presenter.
 */
public abstract class AStreamItemMatchEventSource extends AStreamItemSource implements LiveContentPresenterInfoHolder {

    @Nullable @SerializedName("period") Integer period;
    @Nullable @SerializedName("minutes_elapsed") Integer minutesElapsed;
    @Nullable @SerializedName("period_minutes_elapsed") Integer periodMinutesElapsed;
    @Nullable @SerializedName("injury_time_elapsed") Integer injuryTimeElapsed;

    @Nullable
    public Integer getMinutesElapsed() {
        return minutesElapsed;
    }

    @Nullable
    public Integer getInjuryTimeElapsed() {
        return injuryTimeElapsed;
    }
}
