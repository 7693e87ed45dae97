/*
 * Exposes the NewsItemModel that Gson maps from the response's data key through the
 * IBackendResponse contract.
 */
package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName
import de.galvovio.core.network.IBackendResponse

class SingleNewsResponse : IBackendResponse<NewsItemModel> {

    @SerializedName("data")
    internal var data: NewsItemModel = NewsItemModel()

    override fun getData(): NewsItemModel = data

}
