/*
 * Response whose data object Gson maps to FullClubInfo; getData returns null when the JSON carries
 * no data.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

public class FullClubInfoResponse implements IBackendResponse<FullClubInfo> {

    @Nullable
    @SerializedName("data")
    FullClubInfo data;

    @Nullable
    @Override
    public FullClubInfo getData() {
        return data;
    }
}
