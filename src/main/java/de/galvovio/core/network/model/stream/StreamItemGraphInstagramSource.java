/*
 * Holds one social post as Gson reads it from JSON: link, caption, media kind, and the media and
 * thumbnail URLs. Each field is null when its key is absent. The @Parcel annotation lets Parceler
 * pass the object between Android components.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * An Instagram post.
 */
@Parcel
public class StreamItemGraphInstagramSource extends AStreamItemSocialSource {

    /**
     * Gson matches media_type to a constant by name, so an unrecognised string leaves mediaType
     * null.
     */
    public enum MediaType {
        IMAGE,
        VIDEO
    }

    @Nullable @SerializedName("link") String link;
    @Nullable @SerializedName("caption") String caption;
    @Nullable @SerializedName("media_type") MediaType mediaType;
    @Nullable @SerializedName("media_url") String media_url;
    @Nullable @SerializedName("thumbnail_url") String thumbnailUrl;

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getCaption() {
        return caption;
    }

    @Nullable
    public MediaType getMediaType() {
        return mediaType;
    }

    @Nullable
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
