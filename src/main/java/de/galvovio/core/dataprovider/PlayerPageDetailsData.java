/*
 * Keeps one PlayerDetailsDataItem per player, each of which loads that player's page details from
 * the network and stores them under its own key. getPlayerDetailsForPlayer creates an item on
 * first request, sets it up with the outer module's dependencies and caches it, so the outer
 * module must be set up first. Loaded details count as valid for ten minutes.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.PlayerDetailsChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.Player;
import de.galvovio.core.network.model.PlayerPageDetails;

import java.util.HashMap;
import java.util.Map;

public class PlayerPageDetailsData extends BaseDataSubModule {

    private static final int VALIDITY_TIME_MS = 600000; // 10min

    /**
     * Looked up by Player object, so hits depend on Player's equals and hashCode.
     */
    private Map<Player, PlayerDetailsDataItem> playerDetailsByPlayer = new HashMap<>(2);

    @NonNull
    public PlayerDetailsDataItem getPlayerDetailsForPlayer (@NonNull Player player)
    {
        PlayerDetailsDataItem playerDetailsDataItem = playerDetailsByPlayer.get(player);

        if (playerDetailsDataItem == null)
        {
            playerDetailsDataItem = new PlayerDetailsDataItem(player.getId());
            // Passes on the outer module's dependencies so the item can load and store data on its
            // own.
            playerDetailsDataItem.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
            playerDetailsByPlayer.put(player, playerDetailsDataItem);
        }

        return playerDetailsDataItem;
    }

    /**
     * Not static, so each item belongs to the outer instance that created it.
     */
    public class PlayerDetailsDataItem extends AData<PlayerPageDetails> {

        private int playerId;

        PlayerDetailsDataItem (int playerId)
        {
            this.playerId = playerId;
        }


        @Override
        @NonNull
        protected Object createDataChangedEvent() {
            return new PlayerDetailsChangedEvent(playerId);
        }

        @Override
        @NonNull
        protected Object createLoadingStateChangedEvent() {
            // Same event type as the data change, so listeners cannot tell loading changes from
            // data changes by class.
            return new PlayerDetailsChangedEvent(playerId);
        }

        @Override
        @Nullable
        protected Class<PlayerPageDetails> getDataClass() {
            return PlayerPageDetails.class;
        }

        @NonNull
        @Override
        protected String getStorageKey() {
            // For example, player 7 gets the base key followed by "_7", so stored details of
            // different players do not overwrite each other.
            return super.getStorageKey() + "_" + playerId;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<PlayerPageDetails> callback) {
            network.fetchPlayerDetails(playerId, callback);
        }

        @Override
        protected long getValidityTimeMs() {
            // 600000 ms is ten minutes.
            return VALIDITY_TIME_MS;
        }
    }
}
