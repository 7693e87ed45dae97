/*
 * Holds a gallery as Gson reads it: title, created time, images and an image count. imageCount
 * comes from its own key rather than from the images list, and as a primitive it stays 0 when the
 * key is missing, while the other fields stay null.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

/**
 * A picture gallery of the club.
 */
@Parcel
public class StreamItemGallerySource extends AStreamItemSource {

    @Nullable @SerializedName("title") String title;
    @Nullable @SerializedName("created_at") DateTime createdAt;
    @Nullable @SerializedName("images") List<GalleryImageSource> images;
    @SerializedName("image_count") int imageCount;

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public DateTime getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public List<GalleryImageSource> getImages() {
        return images;
    }

    public int getImageCount() {
        return imageCount;
    }
}
