/*
 * Gson maps a backend JSON reply whose "data" key holds imprint entries, each with title, handle,
 * locale and HTML components; getData exposes that array through the IBackendResponse contract.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import de.galvovio.core.network.IBackendResponse

class ImprintResponse: IBackendResponse<Array<ImprintResponse.RealImprintResponse>?> {
    @SerializedName("data")
    internal var data: Array<RealImprintResponse>? = null

    /**
     * Yields null when the JSON carried no "data" key, so callers must handle null.
     */
    override fun getData(): Array<RealImprintResponse>? {
        return data
    }

    data class RealImprintResponse(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("handle")
        var handle: String? = null,

        @SerializedName("components")
        var components: Array<ImprintComponentsResponse>? = null,

        @SerializedName("locale")
        var locale: String? = null
    )

    /**
     * A missing "position" reads as 0, indistinguishable from an explicit 0.
     */
    data class ImprintComponentsResponse(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("html")
        var html: String? = null,
        @SerializedName("position")
        var position: Int = 0,
        @SerializedName("type")
        var type: String? = null
    )
}
