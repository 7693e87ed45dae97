/*
 * Gson maps the pages list into nested Kotlin data classes: each page has components, and each
 * component may carry images. Every parameter has a default, so a missing key leaves null, or 0
 * for position, width and height.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import de.galvovio.core.network.IBackendResponse

/**
 * The CMS pages of the club; same shape as ImprintResponse, with gallery images on components.
 */
class PagesResponse : IBackendResponse<Array<PagesResponse.Data>?> {

    @SerializedName("data")
    internal var data: Array<Data>? = null

    /**
     * Returns null, not an empty array, when the response sent no data.
     */
    override fun getData(): Array<Data>? {
        return data
    }

    /**
     * Data class equality compares arrays by reference, so two values whose arrays hold equal
     * contents are still not equal.
     */
    data class Data(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("handle")
        var handle: String? = null,

        @SerializedName("components")
        var components: Array<Component>? = null,

        @SerializedName("locale")
        var locale: String? = null
    )

    data class Component(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("html")
        var html: String? = null,
        @SerializedName("position")
        var position: Int = 0,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("images")
        var images: Array<Image>? = null
    )

    data class Image(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("width")
        var width: Int = 0,
        @SerializedName("height")
        var height: Int = 0,
        @SerializedName("title")
        var title: String? = null
    )
}
