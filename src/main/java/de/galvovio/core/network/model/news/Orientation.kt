package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName

/**
 * Defines the orientation of the image
 */
enum class Orientation {
    /**
     * Gson maps these lowercase JSON strings to the constants. Any other value becomes null.
     */
    @SerializedName("landscape")
    LANDSCAPE,

    @SerializedName("portrait")
    PORTRAIT
}
