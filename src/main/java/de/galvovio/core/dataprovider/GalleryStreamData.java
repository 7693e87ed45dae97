package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.GalleryStreamChangedEvent;
import de.galvovio.core.dataprovider.events.GalleryStreamLoadingChangedEvent;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.stream.StreamItemModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Paging data for the club's gallery stream. Pages are merged by item id and kept sorted by
 * publish date, newest first.
 */
public class GalleryStreamData extends APagingData<StreamItemModel> {
    GalleryStreamData() {
        super(StreamItemModel.class);
    }

    @NonNull
    @Override
    protected Object createDataChangedEvent() {
        return new GalleryStreamChangedEvent();
    }

    @NonNull
    @Override
    protected Object createLoadingStateChangedEvent() {
        return new GalleryStreamLoadingChangedEvent();
    }

    @Nullable
    @Override
    protected Class<StreamItemModel[]> getDataArrayClass() {
        return StreamItemModel[].class;
    }

    @Override
    protected void loadData(@NonNull Network network, @Nullable StreamItemModel previous, int page, int pageSize, APagingData<StreamItemModel>.NetworkRequestListener listener) {
        // The next page is requested relative to the previous item only.
        network.fetchGalleryStream(previous, listener);
    }

    @Override
    @NonNull
    protected StreamItemModel[] mergeDataList(@NonNull StreamItemModel[] earlierData, @NonNull StreamItemModel[] newData) {
        // Keyed by id, so an item in both arrays keeps the newData version.
        Map<String, StreamItemModel> map = new HashMap<>();
        for (StreamItemModel streamItemModel : earlierData) {
            map.put(streamItemModel.getId(), streamItemModel);
        }
        for (StreamItemModel streamItemModel : newData) {
            map.put(streamItemModel.getId(), streamItemModel);
        }
        StreamItemModel[] mergedDataList = map.values().toArray(new StreamItemModel[0]);

        // newest first, items without a date before all others
        Arrays.sort(mergedDataList, (first, second) -> {
            DateTime firstDate = first.getPublishedAt();
            DateTime secondDate = second.getPublishedAt();
            if (firstDate == null || secondDate == null) {
                return firstDate == secondDate ? 0 : firstDate == null ? -1 : 1;
            }
            return secondDate.compareTo(firstDate);
        });
        return mergedDataList;
    }
}
