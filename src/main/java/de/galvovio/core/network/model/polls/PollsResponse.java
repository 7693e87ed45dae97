/*
 * Gson fills data from the response's data key with the list of polls; getData returns that list
 * as is, or null when the key is missing.
 */
package de.galvovio.core.network.model.polls;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

import java.util.List;

public class PollsResponse implements IBackendResponse<List<PollSource>> {

    @Nullable
    @SerializedName("data")
    List<PollSource> data;

    @Nullable
    @Override
    public List<PollSource> getData() {
        return data;
    }
}
