package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;

import org.parceler.Parcel;

/**
 * Both line-ups of the match are out. There is one layout, also for a comment.
 */
@Parcel
public class StreamItemLineUpCompleteSource extends AStreamItemMatchEventSource {

    @NonNull
    @Override
    public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment) {
        return new LiveContentPresenterInfo(R.layout.live_content_presenter_lineup_complete_event,
                R.string.live_content_presenter_text_line_up);
    }
}
