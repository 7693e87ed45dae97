/*
 * Models a division with its id, name and rounds; Gson maps the JSON fields, and
 * Division$$Parcelable writes it to and reads it from a Parcel.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class Division(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("rounds")
    var rounds: java.util.ArrayList<de.galvovio.core.network.model.Round>? = null
)
