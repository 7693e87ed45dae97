/*
 * Club reference as Gson and Parceler see it: an id and an emblem, each null when the JSON omits
 * it.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Club {

    @Nullable
    @SerializedName("id")
    Integer id;

    @Nullable
    @SerializedName("emblem")
    Emblem emblem;

    @Nullable
    public Integer getId() {
        return id;
    }

    @Nullable
    public Emblem getEmblem() {
        return emblem;
    }
}
