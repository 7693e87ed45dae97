/*
 * Provides the current seasons, parsed as CurrentSeasonsResponse and fetched with one network
 * call. Changes and loading states are announced through their own event types. It keeps the base
 * validity time, since it does not override it.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.CurrentSeasonsDataChangedEvent;
import de.galvovio.core.dataprovider.events.CurrentSeasonsDataLoadingChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.CurrentSeasonsResponse;

public class CurrentSeasonsData extends AData<CurrentSeasonsResponse> {

  @Override protected @Nullable Class<CurrentSeasonsResponse> getDataClass() {
    return CurrentSeasonsResponse.class;
  }

  /**
   * The request takes no parameters besides the callback; it depends only on the network client.
   */
  @Override protected void loadData(@NonNull Network network,
      @NonNull IRequestCallback<CurrentSeasonsResponse> callback) {

    network.fetchCurrentSeasons(callback);
  }

  @Override protected @NonNull CurrentSeasonsDataChangedEvent createDataChangedEvent() {
    return new CurrentSeasonsDataChangedEvent();
  }

  @Override protected @NonNull CurrentSeasonsDataLoadingChangedEvent createLoadingStateChangedEvent() {
    return new CurrentSeasonsDataLoadingChangedEvent();
  }
}
