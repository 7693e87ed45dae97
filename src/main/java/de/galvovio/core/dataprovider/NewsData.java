package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.NewsChangedEvent;
import de.galvovio.core.dataprovider.events.NewsLoadingChangedEvent;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.stream.StreamItemModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

/**
 * Paged stream of all news without a filter. Merging works the same way as in
 * NewsByCategoriesData.
 */
public class NewsData extends APagingData<StreamItemModel> {


    NewsData() {
        super(StreamItemModel.class);
    }

    @Override
    @NonNull
    protected Object createDataChangedEvent() {
        return new NewsChangedEvent();
    }

    @Override
    @NonNull
    protected Object createLoadingStateChangedEvent() {
        return new NewsLoadingChangedEvent();
    }

    @Override
    @Nullable
    protected Class<StreamItemModel[]> getDataArrayClass() {
        return StreamItemModel[].class;
    }

    @Override
    protected void loadData(@NonNull Network network, @Nullable StreamItemModel lastReceivedItem, int start, int count, NetworkRequestListener requestListener) {
        // Paging uses start and count only. lastReceivedItem is ignored.
        network.fetchNews(start, count, requestListener);
    }

    /**
     * Items are keyed by ID, so a fetched item with an existing ID overwrites the stored one. The
     * returned array is a new array, not currentDataList.
     */
    @NonNull
    @Override
    protected StreamItemModel[] mergeDataList(@NonNull StreamItemModel[] currentDataList, @NonNull StreamItemModel[] newDataList) {
        // Merge lists with a dictionary using the stream item models IDs as keys to avoid duplicates.
        Map<String, StreamItemModel> streamItemsMap = new HashMap<>();

        // Insert current news data (ensuring there are no duplicate entries thanks to the dictionary).
        for (StreamItemModel streamItem : currentDataList)
            streamItemsMap.put(streamItem.getId(), streamItem);

        // Insert new news data (ensuring there are no duplicate entries thanks to the dictionary and overwriting elements that need to be updated).
        for (StreamItemModel streamItem : newDataList)
            streamItemsMap.put(streamItem.getId(), streamItem);

        // Get array of all received news (current and new ones), sorted and return this array.
        StreamItemModel[] allLoadedStreamItems = streamItemsMap.values().toArray(new StreamItemModel[]{});


        // Sort the stream.
        if (allLoadedStreamItems != null && allLoadedStreamItems.length > 0) {
            // Sorts by published timestamp, newest first. A news item with no timestamp sorts
            // ahead of dated ones. A pair where either payload is missing compares as equal.
            Arrays.sort(allLoadedStreamItems, (streamItem1, streamItem2) -> {

                NewsItemModel newsItem1 = streamItem1.getNewsPayload();
                NewsItemModel newsItem2 = streamItem2.getNewsPayload();

                // Check for existing news models.
                if (newsItem1 != null && newsItem2 != null) {
                    AbstractInstant timeStamp1 = newsItem1.getPublishedTimeStamp();
                    DateTime timeStamp2 = newsItem2.getPublishedTimeStamp();

                    if (timeStamp1 == null && timeStamp2 == null)
                        return 0;
                    if (timeStamp1 == null)
                        return -1;
                    if (timeStamp2 == null)
                        return 1;

                    // Example: 10:00 against 09:00 gives -1, so 10:00 is placed first. Equal times
                    // fall through and return 0.
                    if (timeStamp1.isAfter(timeStamp2))
                        return -1;
                    if (timeStamp1.isBefore(timeStamp2))
                        return 1;
                }

                return 0;
            });
        }

        return allLoadedStreamItems;
    }
}
