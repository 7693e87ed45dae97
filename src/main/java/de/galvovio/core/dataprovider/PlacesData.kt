/*
 * Supplies the places list fetched through Network.fetchPlaces and announces changes with two
 * nested event classes.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.PlacesResponse

internal class PlacesData : AData<Array<PlacesResponse.Place>>() {

	//region override functions for AData<>
	override fun getDataClass(): Class<Array<PlacesResponse.Place>>? = Array<PlacesResponse.Place>::class.java

	override fun loadData(
		network: Network,
		loadingFinishedCallback: IRequestCallback<Array<PlacesResponse.Place>>
	) {
		network.fetchPlaces(loadingFinishedCallback)
	}

	/**
	 * Each call returns a new instance of a nested class without fields, so only its type tells
	 * data changes apart from loading changes.
	 */
	override fun createDataChangedEvent(): Any = PlacesDataChangedEvent()

	override fun createLoadingStateChangedEvent(): Any = PlacesDataLoadingChangedEvent()
	//endregion

	class PlacesDataChangedEvent

	class PlacesDataLoadingChangedEvent
}
