/*
 * Adapter for the gallery stream that shows every stream item as a gallery row, whatever its
 * content, and leaves loading, binding and callbacks to the shared base adapter.
 */
package de.galvovio.core.view.streams.galleries;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.view.home.AbstractStreamAdapter;

public class GalleryStreamAdapter extends AbstractStreamAdapter
{
    GalleryStreamAdapter(@NonNull Context context, @NonNull StreamAdapterListener streamAdapterListener)
    {
        super(context, streamAdapterListener);
    }

    @Nullable
    @Override
    protected RowType chooseRowTypeForData(@NonNull StreamItemModel data)
    {
        return RowType.GALLERY_ROW;
    }
}
