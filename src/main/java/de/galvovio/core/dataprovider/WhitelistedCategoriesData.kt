/*
 * Fills the AData hooks for a single category list: loading is one network request with no
 * parameters, and both events carry no fields.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.dataprovider.events.WhitelistedCategoriesDataChangedEvent
import de.galvovio.core.dataprovider.events.WhitelistedCategoriesLoadingChangedEvent
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.news.WhitelistedCategory

/**
 * Loads the whitelisted news categories.
 */
class WhitelistedCategoriesData : AData<List<WhitelistedCategory>>() {

    /**
     * Null, so no data class is ever reported and nothing is stored.
     */
    override fun getDataClass(): Class<List<WhitelistedCategory>>? = null

    /**
     * The callback is handed straight to the network, so its result and errors reach AData without
     * change.
     */
    override fun loadData(network: Network, loadingFinishedCallback: IRequestCallback<List<WhitelistedCategory>>) {
        network.fetchWhitelistedCategories(loadingFinishedCallback)
    }

    /**
     * With only one list, a new empty event is enough to tell listeners that it changed.
     */
    override fun createDataChangedEvent(): WhitelistedCategoriesDataChangedEvent {
        return WhitelistedCategoriesDataChangedEvent()
    }

    override fun createLoadingStateChangedEvent(): WhitelistedCategoriesLoadingChangedEvent {
        return WhitelistedCategoriesLoadingChangedEvent()
    }
}
