/*
 * Gson reads the data key into an array of galleries, which getData returns itself, or null when
 * the key is absent.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class GalleryStreamResponse {

    @Nullable
    @SerializedName("data")
    StreamItemGallerySource[] data;

    @Nullable
    public StreamItemGallerySource[] getData() {
        return data;
    }
}
