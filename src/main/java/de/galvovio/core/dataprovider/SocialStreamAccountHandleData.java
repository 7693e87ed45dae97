package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Manages social media platform instances info
 */
public class SocialStreamAccountHandleData extends BaseDataSubModule {

	private HashMap<String,SocialStreamData> socialStreamByHandle = new HashMap<>();

	@NonNull
	public SocialStreamData getSocialStream(@NonNull String handle) {
		// One SocialStreamData per handle, created lazily and reused. It is set up with this
		// module's dependencies, so this module must be set up first.
		SocialStreamData data = socialStreamByHandle.get(handle);

		if (data == null) {
			data = new SocialStreamData(handle);
			socialStreamByHandle.put(handle, data);
			// set up the new stream data with this module's dependencies
			data.setUp(this.applicationContext, this.network, this.cloudMessagingClient, this.locationsFactory, this.dataStorage, this.clubConfig, this.dataConfig, this.appConfig);
		}

		return data;
	}
}
