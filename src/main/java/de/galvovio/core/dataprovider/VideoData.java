/*
 * Serves one video data holder per video id, creating and setting up each on its first request and
 * reusing it afterwards. Each holder fetches its video over the network and posts change and
 * loading events that carry the id, both defined here as small classes that hold only that id.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.Video;

import java.util.HashMap;
import java.util.Map;

public class VideoData extends BaseDataSubModule {

    /**
     * HashMap cache keyed by video id; nothing is removed here, so holders live as long as this
     * module.
     */
    private Map<Integer, VideoDataItem> videoDataItemById;

    {
        videoDataItemById = new HashMap<>();
    }

    @NonNull
    public VideoDataItem getVideoById(@NonNull Integer videoId) {
        VideoDataItem dataItem = videoDataItemById.get(videoId);
        // On a miss the holder is set up with the shared dependencies before it is cached and
        // returned.
        if (dataItem == null) {
            dataItem = new VideoDataItem(videoId);
            dataItem.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
            videoDataItemById.put(videoId, dataItem);
        }
        return dataItem;
    }

    public static class VideoDataItem extends AData<Video> {
        @NonNull
        private final Integer videoId;

        VideoDataItem(@NonNull Integer videoId) {
            this.videoId = videoId;
        }

        @Nullable
        @Override
        protected Class<Video> getDataClass() {
            return Video.class;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<Video> callback) {
            // The id passed at construction is the only request parameter.
            network.fetchVideo(videoId, callback);
        }

        /**
         * Covariant return types: these hooks return the concrete event classes below instead of
         * Object.
         */
        @NonNull
        @Override
        protected VideoDataChangedEvent createDataChangedEvent() {
            return new VideoDataChangedEvent(videoId);
        }

        @NonNull
        @Override
        protected VideoLoadingStateChangedEvent createLoadingStateChangedEvent() {
            return new VideoLoadingStateChangedEvent(videoId);
        }
    }

    /**
     * Carries only the video id, so receivers can tell which holder's data changed.
     */
    public static class VideoDataChangedEvent {
        @NonNull
        private Integer videoId;

        VideoDataChangedEvent(@NonNull Integer videoId) {
            this.videoId = videoId;
        }

        @NonNull
        public Integer getVideoId() {
            return videoId;
        }
    }

    /**
     * Same shape as the data event, but posted for loading state changes.
     */
    public static class VideoLoadingStateChangedEvent {
        @NonNull
        private Integer videoId;

        VideoLoadingStateChangedEvent(@NonNull Integer videoId) {
            this.videoId = videoId;
        }

        @NonNull
        public Integer getVideoId() {
            return videoId;
        }
    }
}
