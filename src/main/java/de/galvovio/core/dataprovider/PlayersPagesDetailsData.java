/*
 * Loads the response that lists the pages for player details, using the shared loading, storage
 * and event logic of AData. The subclass only supplies the data class, the network request and the
 * two events it posts when the data or its loading state changes.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.PlayersPagesResponseChangedEvent;
import de.galvovio.core.dataprovider.events.PlayersPagesResponseLoadingChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.PlayersPagesResponse;

public class PlayersPagesDetailsData extends AData<PlayersPagesResponse> {



    @Override
    @Nullable
    public Class<PlayersPagesResponse> getDataClass() {
        return PlayersPagesResponse.class;
    }

    @Override
    public void loadData(@NonNull Network network, @NonNull IRequestCallback<PlayersPagesResponse> callback) {
        // Takes no parameters, so there is one response for all players.
        network.fetchPagesForPlayerDetails(callback);
    }

    @Override
    @NonNull
    public PlayersPagesResponseChangedEvent createDataChangedEvent() {
        return new PlayersPagesResponseChangedEvent();
    }

    @NonNull
    @Override
    public PlayersPagesResponseLoadingChangedEvent createLoadingStateChangedEvent() {
        return new PlayersPagesResponseLoadingChangedEvent();
    }
}
