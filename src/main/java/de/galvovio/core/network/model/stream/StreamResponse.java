package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A page of stream items; Network reads data directly.
 */
@Parcel
public class StreamResponse {

    @Nullable
    @SerializedName("data")
    public StreamItemModel[] data;
}
