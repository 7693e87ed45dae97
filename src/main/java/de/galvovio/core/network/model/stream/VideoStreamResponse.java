/*
 * Holds the data array of StreamItemVideoSource entries that Gson reads from a response's "data"
 * key.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class VideoStreamResponse {

    @SerializedName("data")
    @Nullable
    StreamItemVideoSource[] data;

    public VideoStreamResponse() {
    }

    @Nullable
    public StreamItemVideoSource[] getData() {
        return data;
    }
}
