/*
 * Supplies imprint entries as an array fetched through Network.fetchImprintData and announces
 * loading and data changes with imprint events. Unlike FilesData and PagesData it does not
 * override getValidityTimeMs, so the AData default applies.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.dataprovider.events.ImprintChangedEvent
import de.galvovio.core.dataprovider.events.ImprintLoadingChangedEvent
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.ImprintResponse

internal class ImprintData : AData<Array<ImprintResponse.RealImprintResponse>>() {

	override fun getDataClass(): Class<Array<ImprintResponse.RealImprintResponse>>? =
		Array<ImprintResponse.RealImprintResponse>::class.java

	override fun loadData(
		network: Network,
		loadingFinishedCallback: IRequestCallback<Array<ImprintResponse.RealImprintResponse>>
	) {
		// The callback is passed straight through, so AData receives the network result directly.
		network.fetchImprintData(loadingFinishedCallback)
	}

	override fun createDataChangedEvent() = ImprintChangedEvent()

	override fun createLoadingStateChangedEvent() = ImprintLoadingChangedEvent()
}
