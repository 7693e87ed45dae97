/*
 * Looks up a news item by numeric id in a SparseArray held by this sub-module; when no entry is
 * found it requests the item from the network, passing the id as a string, and relays success or
 * failure unchanged to the caller's callback.
 */
package de.galvovio.core.dataprovider

import android.util.SparseArray

import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.model.news.NewsItemModel

class SingleNewsByIdData : BaseDataSubModule() {

    private val newsItemModelDataCache = SparseArray<NewsItemModel>()

    fun fetchSingleNews(newsId: Int, callback: IRequestCallback<NewsItemModel>) {
        val cachedData = newsItemModelDataCache.get(newsId)

        if (cachedData == null) {
            network.fetchSingleNews("$newsId", object : IRequestCallback<NewsItemModel> {
                override fun onFailure(error: Throwable) {
                    callback.onFailure(error)
                }

                override fun onResponse(loadedData: NewsItemModel) {
                    callback.onResponse(loadedData)
                }
            })
        } else {
            callback.onResponse(cachedData)
        }
    }
}
