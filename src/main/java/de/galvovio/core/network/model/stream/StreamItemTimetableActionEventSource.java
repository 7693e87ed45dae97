package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;

import org.parceler.Parcel;

/**
 * Start or end of a half, or the end of the match.
 */
@Parcel
public class StreamItemTimetableActionEventSource extends AStreamItemMatchEventSource {

    static final String ACTION_PERIOD_START = "period_start";
    static final String ACTION_PERIOD_END = "period_end";

    @Nullable
    @SerializedName("type")
    String action;

    /**
     * Start and end of the first and second half have their own text; anything else, e.g. the
     * final whistle after extra time, reads as the end of the match.
     */
    @NonNull
    @Override
    public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment) {
        int layout = forComment ? R.layout.live_content_presenter_timetable_action_comment_event
                : R.layout.live_content_presenter_timetable_action_event;
        boolean firstHalf = period != null && period == 1;
        boolean secondHalf = period != null && period == 2;
        int text = R.string.live_content_presenter_text_timetable_event_end;
        if (ACTION_PERIOD_START.equals(action) && (firstHalf || secondHalf)) {
            text = firstHalf ? R.string.live_content_presenter_text_timetable_period_start_first_half
                    : R.string.live_content_presenter_text_timetable_period_start_second_half;
        } else if (ACTION_PERIOD_END.equals(action) && (firstHalf || secondHalf)) {
            text = firstHalf ? R.string.live_content_presenter_text_timetable_period_end_first_half
                    : R.string.live_content_presenter_text_timetable_period_end_second_half;
        }
        return new LiveContentPresenterInfo(layout, text);
    }
}
