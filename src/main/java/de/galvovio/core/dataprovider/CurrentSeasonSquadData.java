/*
 * Squad provider that loads the current season together with its squad in one request. It reports
 * data changes and loading-state changes with its own event types.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;

import de.galvovio.core.dataprovider.events.CurrentSeasonsChangedEvent;
import de.galvovio.core.dataprovider.events.CurrentSeasonsLoadingChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.SquadResponse;

public class CurrentSeasonSquadData extends BaseSquadData {

  @Override protected void loadData(@NonNull Network network,
      @NonNull IRequestCallback<SquadResponse> callback) {

    // One call returns both the season and the squad as a single SquadResponse.
    network.fetchCurrentSeasonAndSquad(callback);
  }

  @Override protected @NonNull CurrentSeasonsChangedEvent createDataChangedEvent() {
    return new CurrentSeasonsChangedEvent();
  }

  @Override protected @NonNull CurrentSeasonsLoadingChangedEvent createLoadingStateChangedEvent() {
    return new CurrentSeasonsLoadingChangedEvent();
  }
}
