package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * All CMS pages read as player pages.
 */
@Parcel
public class PlayersPagesResponse {

    @Nullable
    @SerializedName("data")
    List<PlayerPageDetails> playersPages;
}
