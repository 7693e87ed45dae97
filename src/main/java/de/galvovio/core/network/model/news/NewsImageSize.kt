package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

/**
 * Model class for all available image sizes
 */
@Parcel
data class NewsImageSize(
        @SerializedName("small")
    var smallSize: String? = null,

        @SerializedName("medium")
    var mediumSize: String? = null,

        @SerializedName("large")
    var largeSize: String? = null
)
