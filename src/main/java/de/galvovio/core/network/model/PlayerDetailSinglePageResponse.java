/*
 * A single player page response: Gson puts the data object into PlayerPageDetails, and @Parcel
 * lets it travel through a Parcel. getData returns null when nothing was sent.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

import org.parceler.Parcel;

@Parcel
public class PlayerDetailSinglePageResponse implements IBackendResponse<PlayerPageDetails> {

    @Nullable
    @SerializedName("data")
    PlayerPageDetails data;

    @Nullable
    @Override
    public PlayerPageDetails getData() {
        return data;
    }
}
