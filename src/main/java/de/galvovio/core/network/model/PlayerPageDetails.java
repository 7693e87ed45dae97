/*
 * A player page as Gson reads it: components in JSON order plus title, locale and player id.
 * getComponents returns null, not an empty array, when no components were sent.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The CMS page of one player.
 */
@Parcel
public class PlayerPageDetails {

    @Nullable @SerializedName("components") PlayerDetailsComponent[] components;
    @Nullable @SerializedName("title") String title;
    @Nullable @SerializedName("locale") String locale;
    @Nullable @SerializedName("player_id") String playerId;

    @Nullable
    public PlayerDetailsComponent[] getComponents() {
        return components;
    }
}
