/*
 * Keeps one paged, polled stream of gallery items per match id. Each stream is created lazily and
 * given this module's dependencies when first asked for. Each GalleryData fetches a page through
 * the network, starting after the last item it already holds. It merges new pages into the old
 * data by id and sorts the result newest first. Reading the data can restart the poller, and
 * polling continues only while something listens for gallery-changed events.
 */
package de.galvovio.core.dataprovider;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.MatchDayGalleriesChangedEvent;
import de.galvovio.core.dataprovider.events.MatchDayGalleriesLoadingChangedEvent;
import de.galvovio.core.dataprovider.internal.DataPoller;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Information about matchday galleries.
 */
public class MatchDayGalleryStreamData extends BaseDataSubModule {
    /**
     * 30 sec
     */
    private static final long POLLING_INTERVAL_MS = 30000;

    /**
     * Cache of per-match holders keyed by match id; this class never removes entries, so each
     * match keeps its holder for the module's lifetime.
     */
    private SparseArray<GalleryData> galleriesByMatchId = new SparseArray<>(3);

    @NonNull
    public GalleryData getMatchdayGalleries(@NonNull Integer matchId) {
        // SparseArray keys are ints, so the Integer match id is unboxed here and a null id would
        // throw.
        GalleryData data = galleriesByMatchId.get(matchId);
        if(data == null) {
            data = new GalleryData(matchId);
            galleriesByMatchId.put(matchId, data);
            // The holder is cached before setUp runs and receives this module's dependency fields
            // as they are at this moment.
            data.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
        }

        return data;
    }

    public static class GalleryData extends APagingData<StreamItemModel> implements DataPoller.IDataPollerClient {

        @NonNull
        private final DataPoller poller = new DataPoller(this, POLLING_INTERVAL_MS);

        @NonNull
        private final Integer matchId;

        GalleryData(Integer matchId) {
            super(StreamItemModel.class);
            this.matchId = matchId;
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new MatchDayGalleriesChangedEvent(matchId);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new MatchDayGalleriesLoadingChangedEvent(matchId);
        }

        @Nullable
        @Override
        protected Class<StreamItemModel[]> getDataArrayClass() {
            return StreamItemModel[].class;
        }

        @Override
        protected void onRequestFinished(boolean success) {
            // Completion is reported to the poller whether or not the request succeeded.
            poller.requestComplete();
        }

        @Override
        public boolean shouldStillBePolled() {
            // Any subscriber to MatchDayGalleriesChangedEvent keeps polling alive, even one that
            // cares about a different match.
            return Bus.hasListenersForEventType(MatchDayGalleriesChangedEvent.class);
        }

        @Override
        public void forceRefresh() {
            forceRefresh(null, false);
        }

        @Override
        protected void loadData(@NonNull Network network, @Nullable StreamItemModel lastItem, int itemsToLoad, int requestNumber, NetworkRequestListener listener) {
            // itemsToLoad and requestNumber are not used; the page depends only on the match id
            // and lastItem, which may be null.
            network.fetchMatchDayGalleryStream(matchId, lastItem,listener);
        }

        @NonNull
        @Override
        protected StreamItemModel[] mergeDataList(@NonNull StreamItemModel[] oldData, @NonNull StreamItemModel[] newData) {
            // Keyed by id, so an item present in both arrays ends up as its newData version; the
            // HashMap drops order, which the sort below restores.
            Map<String, StreamItemModel> map = new HashMap<>();
            for(StreamItemModel model : oldData) {
                map.put(model.getId(), model);
            }
            for(StreamItemModel model : newData) {
                map.put(model.getId(), model);
            }
            StreamItemModel[] resultData = map.values().toArray(new StreamItemModel[]{});

            // Newest publishedAt first, with undated items before all dated ones; e.g. [10:00,
            // null, 12:00] becomes [null, 12:00, 10:00].
            Arrays.sort(resultData, new Comparator<StreamItemModel>() {
                @Override
                public int compare(StreamItemModel o1, StreamItemModel o2) {
                    final DateTime dateTime1 = o1.getPublishedAt();
                    final DateTime dateTime2 = o2.getPublishedAt();

                    if (dateTime1 == null && dateTime2 == null) return 0;
                    if (dateTime1 == null) return -1;
                    if (dateTime2 == null) return 1;

                    if (dateTime1.isAfter(dateTime2)) return -1;
                    if (dateTime1.isBefore(dateTime2)) return 1;

                    return 0;
                }
            });

            return resultData;
        }

        @NonNull
        @Override
        public StreamItemModel[] getData() {
            // Every read gives the poller a chance to restart before the cached pages are
            // returned.
            poller.restartPollingIfNecessary();
            return super.getData();
        }
    }
}
