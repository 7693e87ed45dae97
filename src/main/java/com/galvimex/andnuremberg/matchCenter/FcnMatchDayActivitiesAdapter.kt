/*
 * Decides how each item in the match-day activity stream is displayed, by mapping its stream type
 * to a row type. It also supplies the club-specific ad page and the live content presenter info
 * that the parent adapter requests through these overrides. Goal and card rows depend on the app's
 * configured club id. Any item type that is not listed yields no row.
 */
package com.galvimex.andnuremberg.matchCenter

import android.content.Context

import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.EbApplication
import de.galvovio.core.advertising.LiveContentPresenterInfo
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.view.home.AbstractStreamAdapter
import de.galvovio.core.view.home.MatchdayActivitiesAdapter

class FcnMatchDayActivitiesAdapter(context: Context, listener: AbstractStreamAdapter.StreamAdapterListener): MatchdayActivitiesAdapter(context, listener) {

    override fun getLiveContentPresenterInfo(streamItemModel: StreamItemModel): LiveContentPresenterInfo {
        // If the item carries no presenter info, a fresh default LiveContentPresenterInfo is
        // returned, so callers never receive null.
        return streamItemModel.liveContentPresenterInfo ?: LiveContentPresenterInfo()
    }

    override fun getLiveContentPresenterPage(): AdPageFcn {
        return AdPageFcn.LIVE_CONTENT
    }

    override fun chooseRowTypeForData(dataItem: StreamItemModel): RowType? {
        // The club id is read from the app configuration once per call and converted to Int. Only
        // the goal and card branches use it, because their row choice depends on the club.
        val clubId = EbApplication.getInstance().clubConfiguration.appClubId.toInt()

        return when (dataItem.type) {
            StreamItemModel.StreamItemType.NEWS -> RowType.NEWS
            // Tweets and Facebook posts share the same social row.
            StreamItemModel.StreamItemType.TWEET, StreamItemModel.StreamItemType.FACEBOOK -> RowType.SOCIAL
            StreamItemModel.StreamItemType.COMMENT -> RowType.COMMENT_ROW
            StreamItemModel.StreamItemType.GOAL_EVENT -> getGoalRowType(dataItem, clubId)
            StreamItemModel.StreamItemType.CARD_EVENT -> getCardRowType(dataItem, clubId)
            StreamItemModel.StreamItemType.SUBSTITUTION_EVENT -> RowType.SUBSTITUTION_ROW
            StreamItemModel.StreamItemType.INJURY_TIME_EVENT -> RowType.INJURY_TIME_ROW
            StreamItemModel.StreamItemType.TIME_TABLE_ACTION_EVENT -> RowType.TIME_TABLE_ROW
            StreamItemModel.StreamItemType.CORNER -> RowType.CORNER_ROW
            StreamItemModel.StreamItemType.MARKETING_ITEM -> RowType.MARKETING_ROW
            StreamItemModel.StreamItemType.STATS -> RowType.STATS_ROW
            StreamItemModel.StreamItemType.VIDEO -> RowType.VIDEO_WEBVIEW_ROW
            StreamItemModel.StreamItemType.IMAGE -> RowType.IMAGE_ROW
            StreamItemModel.StreamItemType.POLL -> RowType.POLL_ROW
            StreamItemModel.StreamItemType.LINE_UP_COMPLETE -> RowType.LINEUP_COMPLETE_ROW
            else -> {
                // Any type without a branch is logged as an error and mapped to null, which the
                // log message marks as not shown.
                L.e(this, "Undefined Row Type for data with type: " + dataItem.type + ". Not shown.")
                null
            }
        }
    }
}
