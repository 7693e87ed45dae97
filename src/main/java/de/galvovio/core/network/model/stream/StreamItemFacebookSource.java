/*
 * Holds a social post: Gson fills picture url, link, type, message and thumbnail url from their
 * keys, and the created time is inherited; only link and message have getters here.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class StreamItemFacebookSource extends AStreamItemSocialSource {

    @Nullable @SerializedName("picture_url") String pictureUrl;
    @Nullable @SerializedName("link") String link;
    @Nullable @SerializedName("type") String type;
    @Nullable @SerializedName("message") String message;
    @Nullable @SerializedName("thumbnail_url") String thumbnailUrl;

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
