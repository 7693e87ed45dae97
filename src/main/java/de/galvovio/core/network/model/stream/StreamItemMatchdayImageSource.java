package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * An image (or GIF) posted on the match day.
 */
@Parcel
public class StreamItemMatchdayImageSource extends AStreamItemSource {

    @Nullable
    @SerializedName("url")
    String url;

    @Nullable
    public String getUrl() {
        return url;
    }
}
