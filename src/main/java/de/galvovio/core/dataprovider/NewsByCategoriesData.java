package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.NewsByCategoryIdsChangedEvent;
import de.galvovio.core.dataprovider.events.NewsByCategoryIdsLoadingChangedEvent;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.stream.StreamItemModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

/**
 * Paged news stream filtered by category IDs. Merged pages are deduplicated by item ID and sorted
 * newest first.
 */
public class NewsByCategoriesData extends APagingData<StreamItemModel> {

    /**
     * Null until getNews is called. It is passed to the network unchanged.
     */
    private Integer[] categoryIds;

    NewsByCategoriesData() {
        super(StreamItemModel.class);
    }

    @Override
    @NonNull
    protected Object createDataChangedEvent() {
        return new NewsByCategoryIdsChangedEvent();
    }

    @Override
    @NonNull
    protected Object createLoadingStateChangedEvent() {
        return new NewsByCategoryIdsLoadingChangedEvent();
    }

    @Override
    @Nullable
    protected Class<StreamItemModel[]> getDataArrayClass() {
        return StreamItemModel[].class;
    }

    /**
     * Only stores the IDs and returns this. It neither reloads nor clears items that are already
     * loaded.
     */
    public NewsByCategoriesData getNews(Integer[] categoryIds) {
        this.categoryIds = categoryIds;
        return this;
    }

    @Override
    protected void loadData(@NonNull Network network, @Nullable StreamItemModel lastReceivedItem, int start, int count, NetworkRequestListener requestListener) {
        // Paging uses start and count only. lastReceivedItem is not used here.
        network.fetchNewsByCategoryIds(start, count, requestListener, categoryIds);
    }

    /**
     * An item in newDataList replaces a current item with the same ID. Because HashMap order is
     * arbitrary, the result order comes only from the sort below.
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
        if (allLoadedStreamItems.length > 0) {
            // Newest published first. Among news items, those without a timestamp come before
            // dated ones. Items without a news payload compare as equal to everything.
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

                    // Example: published 10:00 versus 09:00 returns -1, so the 10:00 item comes
                    // first.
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
