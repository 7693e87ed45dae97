/*
 * Holds a club's profile as read from JSON by Gson: id, names, handle, emblem, links, a postal
 * address and a stadium. The stadium carries its own address of the same nested Address type.
 * Every property is nullable with a null default, so a missing JSON key leaves its field null.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName

class FullClubInfo {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null
    /**
     * The Kotlin name differs from the JSON key; Gson matches it through the annotation, not the
     * property name.
     */
    @SerializedName("international_name")
    var internationName: String? = null
    @SerializedName("handle")
    var handle: String? = null
    @SerializedName("emblem")
    var emblem: de.galvovio.core.network.model.Emblem? = null
    @SerializedName("address")
    var address: de.galvovio.core.network.model.FullClubInfo.Address? = null
    @SerializedName("stadium")
    var stadium: de.galvovio.core.network.model.FullClubInfo.Stadium? = null
    @SerializedName("link")
    var link: String? = null
    @SerializedName("website_url")
    var websiteUrl: String? = null
    @SerializedName("calendars_url")
    var calendarsUrl: String? = null

    data class Stadium(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("seats")
        var seats: Long? = null,
        @SerializedName("surface")
        var surface: String? = null,
        @SerializedName("address")
        var address: de.galvovio.core.network.model.FullClubInfo.Address? = null
    )

    /**
     * Shared by the club and its stadium; postal_code fills zipCode, and lat and lng stay null
     * when the JSON has no coordinates.
     */
    data class Address(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("city")
        var city: String? = null,
        @SerializedName("street")
        var street: String? = null,
        @SerializedName("postal_code")
        var zipCode: String? = null,
        @SerializedName("lat")
        var lat: Double? = null,
        @SerializedName("lng")
        var lng: Double? = null
    )
}
