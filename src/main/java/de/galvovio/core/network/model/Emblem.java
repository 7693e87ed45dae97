/*
 * Gson fills both url strings from the club JSON. Either may be null when that size is not sent,
 * so callers must check each one before loading an image.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Image urls of a club's emblem in two sizes.
 */
@Parcel
public class Emblem {

    @Nullable
    @SerializedName("small_image_url")
    String smallImageUrl;

    @Nullable
    @SerializedName("medium_image_url")
    String mediumImageUrl;

    @Nullable
    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    @Nullable
    public String getMediumImageUrl() {
        return mediumImageUrl;
    }
}
