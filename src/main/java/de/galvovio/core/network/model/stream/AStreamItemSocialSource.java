package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * A post from a social network; its time goes through JsonCalendarAdapter.
 */
public abstract class AStreamItemSocialSource extends AStreamItemSource {

    @Nullable
    @SerializedName("created_time")
    Calendar createdTime;

    @Nullable
    public Calendar getCreatedTime() {
        return createdTime;
    }
}
