/*
 * Exposes the WhitelistedCategory list that Gson maps from the response's data key; the list is
 * empty until parsing fills it.
 */
package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName
import de.galvovio.core.network.IBackendResponse

class WhitelistedCategoriesResponse : IBackendResponse<List<WhitelistedCategory>> {

    @SerializedName("data")
    internal var data: List<WhitelistedCategory> = ArrayList()

    override fun getData(): List<WhitelistedCategory> = data

}
