/*
 * Gson reads one page block with its html, type, position and images. Only type and html have
 * getters, and the nested image class is also @Parcel, so the whole block can go through Parceler.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One block of a player's page, e.g. type "text" with its html.
 */
@Parcel
public class PlayerDetailsComponent {

    @Nullable @SerializedName("images") PlayerDetailsImage[] images;
    @Nullable @SerializedName("html") String html;
    /**
     * Primitive, so a block without a position reads as 0.
     */
    @SerializedName("position") int position;
    @Nullable @SerializedName("type") String type;
    @Nullable @SerializedName("player_id") String playerId;

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    @Parcel
    public static class PlayerDetailsImage {
        @SerializedName("width") int width;
        @Nullable @SerializedName("url") String url;
        @SerializedName("height") int height;
    }
}
