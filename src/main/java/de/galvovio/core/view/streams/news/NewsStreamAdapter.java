/*
 * Adapter for the news stream that shows every item as a news row, whatever its content, and
 * relies on the base adapter for everything else.
 */
package de.galvovio.core.view.streams.news;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.view.home.AbstractStreamAdapter;

public class NewsStreamAdapter extends AbstractStreamAdapter
{
    NewsStreamAdapter(@NonNull Context context, @NonNull StreamAdapterListener streamAdapterListener)
    {
        super(context, streamAdapterListener);
    }

    @Nullable
    @Override
    protected RowType chooseRowTypeForData(@NonNull StreamItemModel data)
    {
        return RowType.NEWS;
    }
}
