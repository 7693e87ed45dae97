/*
 * Gson maps each place to a title, a description, a category and a location with boxed
 * coordinates. Callers must check the location and both coordinates for null before building a map
 * position.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import de.galvovio.core.network.IBackendResponse

/**
 * Places of the club shown on the map.
 */
class PlacesResponse : IBackendResponse<Array<PlacesResponse.Place>?> {

    @SerializedName("data")
    internal var data: Array<Place>? = null

    override fun getData(): Array<Place>? {
        return data
    }

    data class Place(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("category")
        var category: String? = null,
        @SerializedName("location")
        var location: Location? = null
    )

    /**
     * Boxed so that a missing coordinate is null rather than 0.0, which is a real position.
     */
    data class Location(
        @SerializedName("latitude")
        var latitude: Double? = null,
        @SerializedName("longitude")
        var longitude: Double? = null
    )
}
