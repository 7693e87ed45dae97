/*
 * Keeps the event list of each match, one data object per match id. Each object polls the network
 * every 30 seconds while anything listens for match event changes. getEventsForMatch creates and
 * sets up the object on first use. Reading its data restarts a stopped poller, and each finished
 * request lets the poller schedule the next one.
 */
package de.galvovio.core.dataprovider;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.MatchEventsChangedEvent;
import de.galvovio.core.dataprovider.events.MatchEventsLoadingChangedEvent;
import de.galvovio.core.dataprovider.internal.DataPoller;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.events.MatchEventsResponse;
import de.galvovio.core.util.Bus;

public class MatchDayEventsData extends BaseDataSubModule {

    private static final long POLLING_INTERVAL_MS = 30000;

    private SparseArray<MatchEventsData> matchEventsMatchId = new SparseArray<>();

    @NonNull
    public MatchEventsData getEventsForMatch(@NonNull Integer matchId, @NonNull Integer clubId ) {
        // Cached by match id only, so the club id given on the first call for a match is used for
        // all later requests for it.
        MatchEventsData matchEventsData = matchEventsMatchId.get(matchId);
        if (null == matchEventsData) {
            matchEventsData = new MatchEventsData(matchId, clubId);
            matchEventsMatchId.put(matchId, matchEventsData);
            matchEventsData.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
        }
        return matchEventsData;
    }

    public static class MatchEventsData extends AData<MatchEventsResponse.MatchEvent[]> implements DataPoller.IDataPollerClient {

        @NonNull
        private final DataPoller poller = new DataPoller(this, POLLING_INTERVAL_MS);
        @NonNull
        private final Integer matchId;
        @NonNull
        private final Integer clubId;

        MatchEventsData(@NonNull Integer matchId, @NonNull Integer clubId) {
            super();
            this.matchId = matchId;
            this.clubId = clubId;
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new MatchEventsChangedEvent(matchId);
        }

        @Nullable
        @Override
        protected Class<MatchEventsResponse.MatchEvent[]> getDataClass() {
            return MatchEventsResponse.MatchEvent[].class;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<MatchEventsResponse.MatchEvent[]> requestCallback) {
            network.fetchMatchEvents(clubId, matchId, requestCallback);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new MatchEventsLoadingChangedEvent(matchId);
        }

        @Override
        protected void onRequestFinished(boolean success) {
            // Lets the poller schedule the next poll only after this request ends.
            poller.requestComplete();
        }

        @Override
        public boolean shouldStillBePolled() {
            // A listener for this event type keeps polling alive, whatever match it is interested
            // in.
            return Bus.hasListenersForEventType(MatchEventsChangedEvent.class);
        }

        @Override
        public void forceRefresh() {
            // Refreshes without a callback for the result.
            super.forceRefresh(null);
        }

        @Nullable
        @Override
        public MatchEventsResponse.MatchEvent[] getData() {
            poller.restartPollingIfNecessary();
            return super.getData();
        }

        @Override
        protected long getValidityTimeMs() {
            // The validity period equals the polling interval of 30 seconds.
            return POLLING_INTERVAL_MS;
        }
    }
}
