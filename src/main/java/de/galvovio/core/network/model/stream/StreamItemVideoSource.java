/*
 * Describes a video item from a stream response, with Gson mapping each field from the JSON key in
 * its @SerializedName. Every field may be null. @org.parceler.Parcel on the class and its nested
 * types ties them to the $$Parcelable wrappers in this package. Those wrappers assign the
 * package-private fields directly and create instances through the no-argument constructors, so
 * both must remain reachable from the package.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

@org.parceler.Parcel
public class StreamItemVideoSource extends AStreamItemSource implements Serializable {

    @SerializedName("description")
    @Nullable
    String description;

    @SerializedName("duration")
    @Nullable
    String duration;

    @SerializedName("embed_codes")
    @Nullable
    EmbedCode[] embedCodes;

    @SerializedName("preview_images")
    @Nullable
    PreviewImages previewImages;

    @SerializedName("published_at")
    @Nullable
    DateTime publishedAt;

    /**
     * This key is camelCase, unlike the snake_case keys around it, so a rename must match the JSON
     * exactly.
     */
    @SerializedName("sourceType")
    @Nullable
    String sourceType;

    @SerializedName("title")
    @Nullable
    String title;

    @SerializedName("video_links")
    @Nullable
    VideoLink[] videoLinks;

    /**
     * Both Gson and the Parcelable read methods create instances through this constructor and then
     * fill the fields.
     */
    public StreamItemVideoSource() {
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getDuration() {
        return duration;
    }

    @Nullable
    public EmbedCode[] getEmbedCodes() {
        return embedCodes;
    }

    @Nullable
    public String getPreviewImageUrl() {
        // Unwraps the nested object and returns null when preview images are absent, so callers
        // need not check both levels.
        return previewImages == null ? null : previewImages.largeImageUrl;
    }

    @Nullable
    public PreviewImages getPreviewImages() {
        return previewImages;
    }

    @Nullable
    public DateTime getPublishedAt() {
        return publishedAt;
    }

    @Nullable
    public String getSourceType() {
        return sourceType;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public VideoLink[] getVideoLinks() {
        return videoLinks;
    }

    @org.parceler.Parcel
    public static class EmbedCode {
        @SerializedName("code")
        @Nullable
        String code;

        public EmbedCode() {
        }

        @Nullable
        public String getCode() {
            return code;
        }
    }

    @org.parceler.Parcel
    public static class PreviewImages {
        @SerializedName("large")
        @Nullable
        String largeImageUrl;

        public PreviewImages() {
        }

        @Nullable
        public String getLargeImageUrl() {
            return largeImageUrl;
        }
    }

    @org.parceler.Parcel
    public static class VideoLink {
        @SerializedName("url")
        @Nullable
        String url;

        public VideoLink() {
        }

        @Nullable
        public String getUrl() {
            return url;
        }
    }
}
