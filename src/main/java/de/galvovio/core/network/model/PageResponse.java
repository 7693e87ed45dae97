/*
 * Gson envelope for one page response: the JSON "data" object becomes a PagesResponse.Data,
 * exposed through IBackendResponse, and it is null when the key is absent.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

public class PageResponse
        implements IBackendResponse<PagesResponse.Data> {

    @Nullable
    @SerializedName ("data")
    PagesResponse.Data data;

    @Override
    @Nullable
    public PagesResponse.Data getData () {
        return data;
    }
}
