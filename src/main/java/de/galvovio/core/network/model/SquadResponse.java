/*
 * Gson model whose "data" key holds one Squad, returned by getSquad and null when absent.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class SquadResponse {

    @Nullable
    @SerializedName("data")
    Squad squad;

    @Nullable
    public Squad getSquad() {
        return squad;
    }
}
