/*
 * Gson model of a single video item: scalar metadata plus static nested types for cover and
 * preview image URLs, embed codes, links and playable sources. The @NonNull and @Nullable marks
 * tell callers which parts are treated as always present, such as title, categories and publish
 * time, and which may be missing. Every getter returns its field directly, so arrays come back as
 * the same instance the parser filled, and changes to them are seen by every other reader.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Video
{
    /**
     * Cover image URLs in three sizes, any of which may be absent.
     */
    public static class CoverImage
    {
        @SerializedName("large")
        @Nullable
        String large;

        public @Nullable String getLarge()
        {
            return large;
        }


        @SerializedName("medium")
        @Nullable
        String medium;

        public @Nullable String getMedium()
        {
            return medium;
        }


        @SerializedName("small")
        @Nullable
        String small;

        public @Nullable String getSmall()
        {
            return small;
        }
    }

    /**
     * One embeddable variant of the video: its markup is in code, and the format, quality and
     * target strings describe it.
     */
    public static class EmbedCode
    {
        @SerializedName("code")
        @Nullable
        String code;

        public @Nullable String getCode()
        {
            return code;
        }


        @SerializedName("format")
        @Nullable
        String format;

        public @Nullable String getFormat()
        {
            return format;
        }


        @SerializedName("quality")
        @Nullable
        String quality;

        public @Nullable String getQuality()
        {
            return quality;
        }


        @SerializedName("target")
        @Nullable
        String target;

        public @Nullable String getTarget()
        {
            return target;
        }
    }

    /**
     * Preview image URLs. The smallest size is named thumbnail here, while CoverImage calls it
     * small.
     */
    public static class PreviewImages
    {
        @SerializedName("large")
        @Nullable
        String large;

        public @Nullable String getLarge()
        {
            return large;
        }


        @SerializedName("medium")
        @Nullable
        String medium;

        public @Nullable String getMedium()
        {
            return medium;
        }


        @SerializedName("thumbnail")
        @Nullable
        String thumbnail;

        public @Nullable String getThumbnail()
        {
            return thumbnail;
        }
    }

    /**
     * A URL paired with a target string.
     */
    public static class VideoLink
    {
        @SerializedName("target")
        @Nullable
        String target;

        public @Nullable String getTarget()
        {
            return target;
        }


        @SerializedName("url")
        @Nullable
        String url;

        public @Nullable String getUrl()
        {
            return url;
        }
    }

    /**
     * A playable URL tagged with its format and quality.
     */
    public static class VideoSource
    {
        @SerializedName("format")
        @Nullable
        String format;

        public @Nullable String getFormat()
        {
            return format;
        }


        @SerializedName("quality")
        @Nullable
        String quality;

        public @Nullable String getQuality()
        {
            return quality;
        }


        @SerializedName("url")
        @Nullable
        String url;

        public @Nullable String getUrl()
        {
            return url;
        }
    }


    @SerializedName("categories")
    @NonNull
    String[] categories;

    public @NonNull String[] getCategories()
    {
        return categories;
    }


    @SerializedName("cover_image")
    @Nullable
    CoverImage coverImage;

    public @Nullable CoverImage getCoverImage()
    {
        return coverImage;
    }


    @SerializedName("description")
    @Nullable
    String description;

    public @Nullable String getDescription()
    {
        return description;
    }


    /**
     * Boxed, so a missing duration stays null instead of 0.
     */
    @SerializedName("duration")
    @Nullable
    Integer duration;

    public @Nullable Integer getDuration()
    {
        return duration;
    }


    @SerializedName("embed_codes")
    @NonNull
    EmbedCode[] embedCodes;

    public @NonNull EmbedCode[] getEmbedCodes()
    {
        return embedCodes;
    }


    @SerializedName("external_view_count")
    @Nullable
    Integer externalViewCount;

    public @Nullable Integer getExternalViewCount()
    {
        return externalViewCount;
    }


    /**
     * Primitive, so an absent id leaves 0.
     */
    @SerializedName("id")
    int id;

    public int getId()
    {
        return id;
    }


    @SerializedName("keywords")
    @Nullable
    String[] keywords;

    public @Nullable String[] getKeywords()
    {
        return keywords;
    }


    @SerializedName("locale")
    @Nullable
    String locale;

    public @Nullable String getLocale()
    {
        return locale;
    }


    /**
     * Null when the JSON has no match_id.
     */
    @SerializedName("match_id")
    @Nullable
    Integer matchId;

    public @Nullable Integer getMatchId()
    {
        return matchId;
    }


    /**
     * Position and ranking are both boxed and nullable, and nothing here orders videos by either.
     */
    @SerializedName("position")
    @Nullable
    Integer position;

    public @Nullable Integer getPosition()
    {
        return position;
    }


    @SerializedName("preview_images")
    @Nullable
    PreviewImages previewImages;

    public @Nullable PreviewImages getPreviewImages()
    {
        return previewImages;
    }


    @SerializedName("protected")
    @Nullable
    Boolean isProtected;

    public @Nullable Boolean getProtected()
    {
        return isProtected;
    }

    @SerializedName("published_at")
    @NonNull
    DateTime publishedAt;

    public @NonNull DateTime getPublishedAt()
    {
        return publishedAt;
    }


    @SerializedName("ranking")
    @Nullable
    Integer ranking;

    public @Nullable Integer getRanking()
    {
        return ranking;
    }


    @SerializedName("source_type")
    @NonNull
    String sourceType;

    public @NonNull String getSourceType()
    {
        return sourceType;
    }


    @SerializedName("title")
    @NonNull
    String title;

    public @NonNull String getTitle()
    {
        return title;
    }


    @SerializedName("video_links")
    @NonNull
    VideoLink[] videoLinks;

    public @NonNull VideoLink[] getVideoLinks()
    {
        return videoLinks;
    }


    /**
     * Nullable, unlike videoLinks and embedCodes.
     */
    @SerializedName("video_sources")
    @Nullable
    VideoSource[] videoSources;

    public @Nullable VideoSource[] getVideoSources()
    {
        return videoSources;
    }
}
