/*
 * Gson reads the data key into one PollSource and getData hands it back unchanged; it stays null
 * when the response has no data key.
 */
package de.galvovio.core.network.model.polls;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

/**
 * The poll as it stands after the vote.
 */
public class VoteResponse implements IBackendResponse<PollSource> {

    @Nullable
    @SerializedName("data")
    PollSource data;

    @Nullable
    @Override
    public PollSource getData() {
        return data;
    }
}
