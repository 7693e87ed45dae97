/*
 * Supplies the paged video stream to the APagingData machinery. It names the item and array types
 * and the change and loading events to post. It fetches each page by handing the previous item to
 * the network layer. Every item passes the integrity check. Pages are merged by item id, with the
 * newer page winning on a duplicate id, and the result is sorted newest first.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.VideoStreamChangedEvent;
import de.galvovio.core.dataprovider.events.VideoStreamLoadingChangedEvent;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.stream.StreamItemModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class VideoStreamData extends APagingData<StreamItemModel> {
    VideoStreamData() {
        super(StreamItemModel.class);
    }

    @NonNull
    @Override
    protected Object createDataChangedEvent() {
        return new VideoStreamChangedEvent();
    }

    @NonNull
    @Override
    protected Object createLoadingStateChangedEvent() {
        return new VideoStreamLoadingChangedEvent();
    }

    @Nullable
    @Override
    protected Class<StreamItemModel[]> getDataArrayClass() {
        return StreamItemModel[].class;
    }

    @Override
    protected boolean isDataIntegrityOk(@NonNull StreamItemModel item) {
        return true;
    }

    @Override
    protected void loadData(@NonNull Network network, @Nullable StreamItemModel previous, int page, int pageSize, APagingData<StreamItemModel>.NetworkRequestListener listener) {
        // Only the previous item is passed on, and page and pageSize are ignored, so the next page
        // is requested relative to previous alone; previous may be null.
        network.fetchVideoStream(previous, listener);
    }

    @Override
    @NonNull
    protected StreamItemModel[] mergeDataList(@NonNull StreamItemModel[] earlierData, @NonNull StreamItemModel[] newData) {
        // Keyed by getId(). For an id found in both arrays, the entry from newData replaces the
        // earlier one because it is put second. HashMap gives its values in arbitrary order, which
        // is why the sort below is needed.
        Map<String, StreamItemModel> map = new HashMap<>();
        for (StreamItemModel streamItemModel : earlierData) {
            map.put(streamItemModel.getId(), streamItemModel);
        }
        for (StreamItemModel streamItemModel : newData) {
            map.put(streamItemModel.getId(), streamItemModel);
        }
        StreamItemModel[] mergedDataList = map.values().toArray(new StreamItemModel[0]);

        // newest first, items without a date before all others
        Arrays.sort(
                mergedDataList,
                (first, second) -> {
                    DateTime firstDate = first.getPublishedAt();
                    DateTime secondDate = second.getPublishedAt();
                    // Example: items dated null, 10:00 and 12:00 end up as null, 12:00, 10:00. Two
                    // null dates or equal dates compare as 0, so those items keep the arbitrary
                    // order they had in the map.
                    if (firstDate == null && secondDate == null) {
                        return 0;
                    }
                    if (firstDate == null) {
                        return -1;
                    }
                    if (secondDate == null) {
                        return +1;
                    }
                    if (firstDate.isAfter(secondDate)) {
                        return -1;
                    }
                    if (firstDate.isBefore(secondDate)) {
                        return +1;
                    }
                    return 0;
                }
        );

        return mergedDataList;
    }
}
