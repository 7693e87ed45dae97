/*
 * Holds one round's id, name and match list, filled from JSON keys by Gson and passed between
 * components through its Parcel wrapper.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class Round(
    @SerializedName(value = "id") var id: Int? = null,
    @SerializedName(value = "name") var name: String? = null,
    @SerializedName(value = "matches") var matches: ArrayList<Match>? = null
)
