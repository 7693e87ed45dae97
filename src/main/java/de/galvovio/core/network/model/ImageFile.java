package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * A file of the club found by its handle, e.g. the splash image.
 */
public class ImageFile {

    @Nullable
    @SerializedName("handle")
    String handle;

    @Nullable
    @SerializedName("url")
    String url;

    @Nullable
    public String getHandle() {
        return handle;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
