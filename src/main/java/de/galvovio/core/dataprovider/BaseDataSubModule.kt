/*
 * Holds the dependencies every data sub-module shares, handed in once through setUp and then read
 * by subclasses, such as RoundData when it calls the network. setUp must run before any of these
 * fields is read, because they are all lateinit and reading one earlier throws
 * UninitializedPropertyAccessException.
 */
package de.galvovio.core.dataprovider

import android.content.Context

import androidx.annotation.CallSuper

import de.galvovio.core.IClubConfiguration
import de.galvovio.core.configuration.IAppConfiguration
import de.galvovio.core.dataprovider.internal.DataStorage
import de.galvovio.core.dataprovider.internal.IDataSubModule
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory
import de.galvovio.core.network.Network
import de.galvovio.core.network.gcm.ICouldMessagingClient

abstract class BaseDataSubModule : IDataSubModule {

	protected lateinit var network: Network
	protected lateinit var cloudMessagingClient: ICouldMessagingClient
	protected lateinit var locationsFactory: ILocationsFactory
	protected lateinit var dataStorage: DataStorage
	protected lateinit var clubConfig: IClubConfiguration
	protected lateinit var dataConfig: IDataConfiguration
	protected lateinit var applicationContext: Context
	protected lateinit var appConfig: IAppConfiguration

	/**
	 * A subclass that overrides setUp must call super, or its protected fields stay uninitialized.
	 */
	@CallSuper
	override fun setUp(
		applicationContext: Context,
		network: Network,
		cloudMessagingClient: ICouldMessagingClient,
		locationsFactory: ILocationsFactory,
		dataStorage: DataStorage,
		clubConfig: IClubConfiguration,
		dataConfig: IDataConfiguration,
		appConfig: IAppConfiguration
	) {
		this.applicationContext = applicationContext
		this.network = network
		this.cloudMessagingClient = cloudMessagingClient
		this.locationsFactory = locationsFactory
		this.dataStorage = dataStorage
		this.clubConfig = clubConfig
		this.dataConfig = dataConfig
		this.appConfig = appConfig
	}

	/**
	 * Empty by default, so a subclass overrides it only when it needs work at this point.
	 */
	override fun onSetUpComplete() {

	}
}
