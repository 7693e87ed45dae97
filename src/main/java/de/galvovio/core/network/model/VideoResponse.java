/*
 * Wraps one Video under the JSON key data, and getData returns null when that key is missing.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class VideoResponse
{
    @SerializedName("data")
    @Nullable
    Video data;

    public @Nullable Video getData()
    {
        return data;
    }
}
