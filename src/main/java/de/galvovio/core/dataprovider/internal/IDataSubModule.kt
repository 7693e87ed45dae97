package de.galvovio.core.dataprovider.internal

import android.content.Context

import de.galvovio.core.IClubConfiguration
import de.galvovio.core.configuration.IAppConfiguration
import de.galvovio.core.dataprovider.IDataConfiguration
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory
import de.galvovio.core.network.Network
import de.galvovio.core.network.gcm.ICouldMessagingClient

/**
 * A module of the data layer: Data sets every module up first, then tells each that set-up is complete.
 */
interface IDataSubModule {

	fun setUp(
		applicationContext: Context,
		network: Network,
		cloudMessagingClient: ICouldMessagingClient,
		locationsFactory: ILocationsFactory,
		dataStorage: DataStorage,
		clubConfig: IClubConfiguration,
		dataConfig: IDataConfiguration,
		appConfig: IAppConfiguration
	)

	fun onSetUpComplete()
}
