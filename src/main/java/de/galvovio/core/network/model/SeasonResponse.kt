/*
 * Holds the Season found under the JSON key data in a response body.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName

data class SeasonResponse(
    @SerializedName(value = "data") var season: Season? = null
)
