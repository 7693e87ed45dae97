/*
 * Holds the live activity stream of each match, one paging data object per match id.
 * getActivitiesForMatch creates that object lazily and wires it with this module's own
 * dependencies. The object loads pages from the network, merges them with stored items, and polls
 * every 30 seconds while anything listens for activity change events. Reading its data restarts
 * polling if it had stopped.
 */
package de.galvovio.core.dataprovider;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.MatchDayActivitiesChangedEvent;
import de.galvovio.core.dataprovider.events.MatchDayActivitiesLoadingChangedEvent;
import de.galvovio.core.dataprovider.internal.DataPoller;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.UserPreference;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.base.AbstractInstant;

public class MatchDayActivitiesData extends BaseDataSubModule {

    private static final long POLLING_INTERVAL_MS = 30000;

    /**
     * Per-match stream objects keyed by match id, so repeated requests for one match share one
     * poller and one storage entry.
     */
    private SparseArray<ActivitiesData> activitiesByMatchId = new SparseArray<>(3);

    @NonNull
    public ActivitiesData getActivitiesForMatch(@NonNull Integer matchId) {
        ActivitiesData activitiesData = activitiesByMatchId.get(matchId);
        if (null == activitiesData) {
            activitiesData = new ActivitiesData(matchId);
            activitiesByMatchId.put(matchId, activitiesData);
            // Set up right after being cached, using the dependencies this module received in its
            // own setUp.
            activitiesData.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
        }
        return activitiesData;
    }

    public static class ActivitiesData extends APagingData<StreamItemModel> implements DataPoller.IDataPollerClient {

        @NonNull
        private final DataPoller poller = new DataPoller(this, POLLING_INTERVAL_MS);
        @NonNull
        private final Integer matchId;

        ActivitiesData(@NonNull Integer matchId) {
            super(StreamItemModel.class);
            this.matchId = matchId;
        }

        @NonNull
        @Override
        protected StreamItemModel[] mergeDataList(@NonNull StreamItemModel[] oldData, @NonNull StreamItemModel[] newData) {
            // Items are keyed by id and new items are put last, so an item present in both arrays
            // is replaced by its new version. Example: old {a, b} and new {b', c} give {a, b', c}
            // before sorting.
            Map<String, StreamItemModel> stream = new HashMap<>();
            for (StreamItemModel itemFromStorage : oldData) {
                stream.put(itemFromStorage.getId(), itemFromStorage);
            }
            for (StreamItemModel item : newData) {
                stream.put(item.getId(), item);
            }

            StreamItemModel[] streamItems = stream.values().toArray(new StreamItemModel[]{});
            // Sorts newest first, and items without a publish time go to the front. Example: items
            // published at 10:00, unknown and 12:00 end up as unknown, 12:00, 10:00.
            Arrays.sort(streamItems, new Comparator<StreamItemModel>() {
                @Override
                public int compare(StreamItemModel a, StreamItemModel b) {
                    AbstractInstant ta = a.getPublishedAt();
                    AbstractInstant tb = b.getPublishedAt();
                    if (ta == null && tb == null) {
                        return 0;
                    }
                    if (ta == null) {
                        return -1;
                    }
                    if (tb == null) {
                        return 1;
                    }
                    if (ta.isAfter(tb)) {
                        return -1;
                    } else if (ta.isBefore(tb)) {
                        return 1;
                    }
                    return 0;
                }
            });
            return streamItems;
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new MatchDayActivitiesChangedEvent(matchId);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new MatchDayActivitiesLoadingChangedEvent(matchId);
        }

        @Override
        protected void onRequestFinished(boolean success) {
            // Lets the poller schedule the next request only after the current one has ended.
            poller.requestComplete();
        }

        @Override
        public boolean shouldStillBePolled() {
            // Only the event type is checked, so a listener for any match keeps every match's
            // stream polling.
            return Bus.hasListenersForEventType(MatchDayActivitiesChangedEvent.class);
        }

        @Override
        public void forceRefresh() {
            forceRefresh(null, false);
        }

        @Nullable
        @Override
        protected Class<StreamItemModel[]> getDataArrayClass() {
            return StreamItemModel[].class;
        }

        @Override
        protected boolean isDataIntegrityOk(@NonNull StreamItemModel item) {
            if (item.getType() == null) {
                // Returning false drops the item; this happens for every item whose type is null.
                L.w(this, "Removing element with unknown type from stream!");
                return false;
            }
            return true;
        }

        @NonNull
        @Override
        protected String getStorageKey() {
            // Appending the match id keeps each match's stream in its own storage entry.
            return super.getStorageKey() + "_" + matchId;
        }

        @Override
        protected int getMaxStorageCount() {
            // No cap on stored items for a match stream.
            return Integer.MAX_VALUE;
        }

        @Override
        protected void loadData(@NonNull Network network, @Nullable StreamItemModel activity, int limit, int offset, APagingData<StreamItemModel>.NetworkRequestListener requestListener) {
            // The audience preference is read on every request, so a changed preference applies
            // from the next poll on.
            UserPreference userPreference = new UserPreference(getApplicationContext());
            UserPreference.Audience newAudience = userPreference.getAudience(matchId);
            network.fetchMatchDayActivitiesStream(matchId, activity, offset, requestListener, newAudience.getApiAudienceName());
        }

        @Override
        @NonNull
        public StreamItemModel[] getData() {
            // Reading the data revives a stopped poller, so a screen that starts reading again
            // receives updates.
            poller.restartPollingIfNecessary();
            return super.getData();
        }
    }
}
