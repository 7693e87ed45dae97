/*
 * Holds one image of a gallery: Gson fills url and title from the matching keys, and
 * GalleryImageSource$$Parcelable copies both fields, url first.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One picture of a gallery.
 */
@Parcel
public class GalleryImageSource {

    @Nullable @SerializedName("url") String url;
    @Nullable @SerializedName("title") String title;

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
