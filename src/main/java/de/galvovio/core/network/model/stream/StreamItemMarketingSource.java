/*
 * Stream item with two nullable strings, an image URL and a target URL. Gson fills them from
 * image_url and url, and the getters return them unchanged.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A marketing tile: an image that opens a link.
 */
@Parcel
public class StreamItemMarketingSource extends AStreamItemSource {

    @Nullable @SerializedName("image_url") String imageUrl;
    @Nullable @SerializedName("url") String url;

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
