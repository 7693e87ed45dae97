/*
 * Stream adapter for the video list that renders every stream item as a video webview row.
 */
package de.galvovio.core.view.streams.videos;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.view.home.AbstractStreamAdapter;

public class VideoStreamAdapter extends AbstractStreamAdapter {

    VideoStreamAdapter(@NonNull Context context, @NonNull StreamAdapterListener listener) {
        super(context, listener);
    }

    @Nullable
    @Override
    protected RowType chooseRowTypeForData(@NonNull StreamItemModel data) {
        // The item is never inspected, so every row gets this type and the result is never null.
        return RowType.VIDEO_WEBVIEW_ROW;
    }
}
