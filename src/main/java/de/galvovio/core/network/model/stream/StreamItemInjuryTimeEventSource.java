/*
 * Match event carrying one nullable integer, value, taken from the JSON key of the same name, plus
 * the presenter resources used to show it.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;

import org.parceler.Parcel;

/**
 * The announced injury time, in minutes.
 */
@Parcel
public class StreamItemInjuryTimeEventSource extends AStreamItemMatchEventSource {

    @Nullable
    @SerializedName("value")
    Integer value;

    @NonNull
    @Override
    public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment) {
        // forComment picks only the layout; both branches share the same text resource.
        return new LiveContentPresenterInfo(forComment ? R.layout.live_content_presenter_injury_time_announcement_comment_event
                : R.layout.live_content_presenter_injury_time_announcement_event, R.string.live_content_presenter_text_injury_time_event);
    }

    @Nullable
    public Integer getValue() {
        return value;
    }
}
