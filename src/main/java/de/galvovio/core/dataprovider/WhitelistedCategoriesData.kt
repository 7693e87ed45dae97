package de.galvovio.core.dataprovider

import de.galvovio.core.dataprovider.events.WhitelistedCategoriesDataChangedEvent
import de.galvovio.core.dataprovider.events.WhitelistedCategoriesLoadingChangedEvent
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network

/**
 * The type argument Nothing means this load produces no typed data model.
 */
class WhitelistedCategoriesData : AData<Nothing>() {

    /**
     * Nothing? admits only null, so no data class is ever reported.
     */
    override fun getDataClass(): Nothing? = null

    override fun loadData(network: Network, loadingFinishedCallback: IRequestCallback<Nothing>) {
        network.fetchWhitelistedCategories(loadingFinishedCallback)
    }

    override fun createDataChangedEvent(): WhitelistedCategoriesDataChangedEvent {
        return WhitelistedCategoriesDataChangedEvent()
    }

    override fun createLoadingStateChangedEvent(): WhitelistedCategoriesLoadingChangedEvent {
        return WhitelistedCategoriesLoadingChangedEvent()
    }
}
