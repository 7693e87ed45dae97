package de.galvovio.core.network.model.news;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.model.stream.AStreamItemSource;
import de.galvovio.core.util.LocaleUtils;
import de.galvovio.core.util.Util;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@SuppressWarnings("WeakerAccess")
@Parcel
public class NewsItemModel extends AStreamItemSource
{
    /**
     * Gson uses the annotated JSON name; the two ad-layout flags have no annotation, so Gson
     * matches them by field name.
     */
    @SerializedName("category_id")
    Integer categoryId;

    @SerializedName("teaser")
    NewsTeaser teaser;

    @SerializedName("category")
    String category;

    boolean showTopAdLayout;

    boolean showBottomAdLayout;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("state")
    String state;

    @SerializedName("keywords")
    String[] keywords;

    @SerializedName("published_at")
    String publishedAt;

    @SerializedName("components")
    ArrayList<NewsComponent> components;

    @SerializedName("author")
    String author;

    @SerializedName("locale")
    String locale;

    @SerializedName("url")
    String url;

    /**
     * The teaser is parceled by its own wrapper, which NewsItemModel's wrapper calls inline.
     */
    @Parcel
    public static class NewsTeaser
    {
        @SerializedName("title")
        @Nullable
        String title;

        @SerializedName("images")
        @Nullable
        NewsComponentImage[] images;

        @SerializedName("text")
        @Nullable
        String text;

        @SerializedName("text_original")
        @Nullable
        String textOriginal;

        @Nullable
        public String getText()
        {
            return text;
        }

        @Nullable
        public NewsComponentImage[] getImages()
        {
            return images;
        }

        @Nullable
        public String getTextOriginal()
        {
            return textOriginal;
        }

        @Nullable
        public String getTitle()
        {
            return title;
        }

    }

    @Nullable
    public ArrayList<NewsComponent> getComponents()
    {
        return components;
    }

    @Nullable
    public NewsTeaser getTeaser()
    {
        return teaser;
    }

    @Nullable
    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    @NonNull
    public String getHardcodeTranslatedCategory()
    {
        // A null category is replaced by "" before the lookup, so the translation helper never
        // receives null.
        return LocaleUtils.Companion.getInstance().getHardcodedTranslation(this.category != null ? this.category : "");
    }

    @Nullable
    public String getNewsCategory()
    {
        return category;
    }

    @Nullable
    public Integer getNewsCategoryId()
    {
        return categoryId;
    }

    @Nullable
    public String getState()
    {
        return state;
    }

    @Nullable
    public String getLocale()
    {
        return locale;
    }

    @Nullable
    public String getCreatedAt()
    {
        return createdAt;
    }

    @Nullable
    public DateTime getCreatedTimeStamp()
    {
        // Joda's DateTime.parse expects an ISO-8601 string; a malformed value throws
        // IllegalArgumentException instead of giving null.
        return createdAt != null ? DateTime.parse(createdAt) : null;
    }

    @Nullable
    public String getPublishedAt()
    {
        return publishedAt;
    }

    @Nullable
    public DateTime getPublishedTimeStamp()
    {
        return publishedAt != null ? DateTime.parse(publishedAt) : null;
    }

    @Nullable
    public String getAuthor()
    {
        return author;
    }

    @Nullable
    public String getUrl()
    {
        return url;
    }

    @Nullable
    public String[] getKeywords()
    {
        return keywords;
    }

    @Nullable
    public String getTeaserImageUrl()
    {
        if(teaser == null) return null;
        // Only the first teaser image is considered, and no such image yields null.
        NewsComponentImage teaserComponentImage = Util.getFrom(teaser.images, 0);
        if(teaserComponentImage == null) return null;

        // A non-empty direct URL wins. If the URL is null or "", the large size URL is used, or
        // null when there is no size.
        if(!TextUtils.isEmpty(teaserComponentImage.getImageUrl()))
        {
            return teaserComponentImage.getImageUrl();
        }

        return teaserComponentImage.getSize() != null ? teaserComponentImage.getSize().getLargeSize() : null;
    }

    @Nullable
    public String getTeaserPortraitImageUrl()
    {
        if(teaser == null) return null;
        NewsComponentImage[] teaserComponentImages = teaser.getImages();
        if(teaserComponentImages == null) return null;

        // Use the last image in portrait orientation
        NewsComponentImage teaserImage = null;
        for(NewsComponentImage newsComponentImage : teaserComponentImages)
        {
            Orientation orientation = newsComponentImage.getOrientation();
            // Images without an orientation are skipped.
            if (orientation == null || !orientation.equals(Orientation.PORTRAIT)) continue;

            // The loop does not break, so for portrait A, landscape B and portrait C the result is
            // C.
            teaserImage = newsComponentImage;
        }

        if(teaserImage == null) return null;

        // The chosen portrait image uses the same fallback as the first-image case: direct URL
        // first, then large size.
        if(!TextUtils.isEmpty(teaserImage.getImageUrl()))
        {
            return teaserImage.getImageUrl();
        }

        return teaserImage.getSize() != null ? teaserImage.getSize().getLargeSize() : null;
    }

    @Nullable
    public String getTeaserImageCopyright()
    {
        if(teaser == null) return null;
        NewsComponentImage teaserImage = Util.getFrom(teaser.images, 0);
        return teaserImage == null ? null : teaserImage.getCopyright();
    }

    @NonNull
    public String getTeaserTitle()
    {
        // A missing teaser gives "" here instead of null.
        return teaser == null ? "" :  Util.nonNullString(teaser.getTitle());
    }

    @NonNull
    public String getTeaserText()
    {
        return teaser == null ? "" :  Util.nonNullString(teaser.getText());
    }

    public boolean isShareable()
    {
        // Sharing requires a teaser with a non-empty title and a non-empty article URL; any one of
        // them missing gives false.
        return teaser != null && !TextUtils.isEmpty(teaser.title) && !TextUtils.isEmpty(url);
    }

    public boolean isShowTopAdLayout()
    {
        return showTopAdLayout;
    }

    public boolean isShowBottomAdLayout()
    {
        return showBottomAdLayout;
    }

    @Override
    @NonNull
    public String toString()
    {
        // The component count is reported as 0 when the list is null.
        return  "NewsItemModel: category: " + category +
                ", teaser title: " + (teaser != null ? teaser.title : null) +
                ", createdAt: " + getCreatedAt() + ", components: " +
                (getComponents() != null ? getComponents().size() : 0);
    }
}
