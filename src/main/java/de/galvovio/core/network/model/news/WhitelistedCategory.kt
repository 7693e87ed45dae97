package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

/**
 * Model class which defines a whitelisted category
 */
@Parcel
data class WhitelistedCategory(

        @SerializedName("id")
    var id: Int = -1,

        @SerializedName("name")
    var name: String = "",

        @SerializedName("type")
    var type: String = ""
)
