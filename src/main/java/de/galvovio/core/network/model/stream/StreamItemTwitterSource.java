/*
 * Holds a tweet's author name, text and stream media type as Gson reads them from the JSON keys,
 * all nullable; StreamItemTwitterSource$$Parcelable writes these three fields before the inherited
 * created time, comment and id.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A tweet. The stream media type is e.g. "video" or "animated_gif".
 */
@Parcel
public class StreamItemTwitterSource extends AStreamItemSocialSource {

    @Nullable @SerializedName("name") String name;
    @Nullable @SerializedName("text") String text;
    @Nullable @SerializedName("stream_media_type") String streamMediaType;

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getStreamMediaType() {
        return streamMediaType;
    }
}
