/*
 * Maps stream items to row types for the activities stream.
 */
package com.galvimex.andnuremberg.view.home

import android.content.Context
import de.galvovio.core.view.home.AbstractStreamAdapter.StreamAdapterListener
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.network.model.stream.StreamItemModel.StreamItemType
import de.galvovio.core.util.L
import de.galvovio.core.view.home.AbstractStreamAdapter.RowType
import de.galvovio.core.view.streams.activities.ActivitiesStreamAdapter

class FcnActivitiesStreamAdapter protected constructor(context: Context, listener: StreamAdapterListener) : ActivitiesStreamAdapter(context, listener) {

    /**
     * TWEET and FACEBOOK share SOCIAL_ROW, and MARKETING_ITEM shares GALLERY_ROW. A null type
     * returns null without logging. Any other type is logged twice, once with the type and once
     * with the whole item, and also returns null.
     */
    override fun chooseRowTypeForData(dataItem: StreamItemModel): RowType? {
        val type = dataItem.type
        if (type != null) {
            when (type) {
                StreamItemType.TWEET, StreamItemType.FACEBOOK -> return RowType.SOCIAL_ROW
                StreamItemType.NEWS -> return RowType.NEWS
                StreamItemType.VIDEO -> return RowType.VIDEO_WEBVIEW_ROW
                StreamItemType.GALLERY -> return RowType.GALLERY_ROW
                StreamItemType.MARKETING_ITEM -> return RowType.GALLERY_ROW
                else -> {
                    L.e(type, "Undefined Row Type for data with type: " + dataItem.type + " + Not shown.")
                    L.e(type, "Undefined Row Type for data with type: $dataItem")
                }
            }
        }
        return null
    }
}
