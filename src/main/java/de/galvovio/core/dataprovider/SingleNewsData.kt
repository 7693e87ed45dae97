/*
 * Hands out one SingleNewsDataItem per news id string, creating it and configuring it with this
 * sub-module's shared dependencies on first request and reusing it afterwards. Each item loads its
 * news from the network by id and builds the change events tied to that id.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.dataprovider.events.SingleNewsDataChangedEvent
import de.galvovio.core.dataprovider.events.SingleNewsLoadingChangedEvent
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.news.NewsItemModel

import java.util.HashMap

class SingleNewsData : BaseDataSubModule() {

    /**
     * Keyed by news id. Entries are never removed here, so repeat calls with an equal id get the
     * same item.
     */
    private val newsById = HashMap<String, SingleNewsDataItem>(2)

    fun getNewsById(newsId: String): SingleNewsDataItem {
        // setUp runs before the item is stored, so no caller receives an unconfigured item.
        return newsById[newsId] ?: run {
            val newsDataItem = SingleNewsDataItem(newsId)
            newsDataItem.setUp(
                    applicationContext,
                    network,
                    cloudMessagingClient,
                    locationsFactory,
                    dataStorage,
                    clubConfig,
                    dataConfig,
                    appConfig
            )
            newsById[newsId] = newsDataItem
            newsDataItem
        }
    }

    class SingleNewsDataItem(private val newsId: String) : AData<NewsItemModel>() {
        override fun getDataClass(): Class<NewsItemModel>? {
            return NewsItemModel::class.java
        }

        override fun loadData(network: Network, loadingFinishedCallback: IRequestCallback<NewsItemModel>) {
            return network.fetchSingleNews(newsId, loadingFinishedCallback)
        }

        override fun createDataChangedEvent(): SingleNewsDataChangedEvent {
            return SingleNewsDataChangedEvent(newsId)
        }

        override fun createLoadingStateChangedEvent(): SingleNewsLoadingChangedEvent {
            return SingleNewsLoadingChangedEvent(data)
        }
    }
}
