/*
 * Adapter for the social stream that picks a row type from each item's source type, or one shared
 * social row type when unified row types are chosen at construction.
 */
package de.galvovio.core.view.streams.social;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.view.home.AbstractStreamAdapter;

public class SocialStreamAdapter extends AbstractStreamAdapter
{
    private boolean unifiedRowTypes;

    protected SocialStreamAdapter(@NonNull Context context, @NonNull StreamAdapterListener streamAdapterListener, boolean unifiedRowTypes)
    {
        super(context, streamAdapterListener);
        this.unifiedRowTypes = unifiedRowTypes;
    }

    @Nullable
    @Override
    protected RowType chooseRowTypeForData(@NonNull StreamItemModel data)
    {
        // Social media specific stuff:
        return unifiedRowTypes ? RowType.SOCIAL_ROW :
                data.getType() == StreamItemModel.StreamItemType.FACEBOOK ? RowType.FACEBOOK_POST_ROW :
                        data.getType() == StreamItemModel.StreamItemType.GRAPH_INSTAGRAM ? RowType.INSTAGRAM_ROW : RowType.TWEET_ROW;
    }
}
