/*
 * Maps each activity stream item to the row type the shared stream adapter uses to display it.
 */
package de.galvovio.core.view.streams.activities;

import android.content.Context;

import androidx.annotation.NonNull;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;
import de.galvovio.core.view.home.AbstractStreamAdapter;

public class ActivitiesStreamAdapter extends AbstractStreamAdapter {

    public ActivitiesStreamAdapter(@NonNull Context context, @NonNull StreamAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected RowType chooseRowTypeForData(@NonNull StreamItemModel streamDataItem) {
        // Stays null when the item has no type or has a type not listed below; the default branch
        // logs that such an item is not shown. Tweets and Facebook posts share the social row.
        RowType rowType = null;
        if (streamDataItem.getType() != null) {
            switch (streamDataItem.getType())
            {
                case TWEET:
                case FACEBOOK:
                    rowType = RowType.SOCIAL_ROW;
                    break;

                case VIDEO:
                    rowType = RowType.VIDEO_ROW;
                    break;

                case GALLERY:
                    rowType = RowType.GALLERY_ROW;
                    break;

                case NEWS:
                    rowType = RowType.NEWS;
                    break;

                default:
                    L.e(this, "Undefined Row Type for data with type: "+streamDataItem.getType()+". Not shown.");
                    break;
            }
        }

        return rowType;
    }
}
