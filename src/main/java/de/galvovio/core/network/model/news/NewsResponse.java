/*
 * Model read by Gson and marked for Parceler; the "data" key fills an array of news items, which
 * getData returns as the same reference, or null.
 */
package de.galvovio.core.network.model.news;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class NewsResponse {

    @Nullable
    @SerializedName("data")
    NewsItemModel[] data;

    public NewsResponse() {
    }

    @Nullable
    public NewsItemModel[] getData() {
        return data;
    }
}
