/*
 * Chooses which row type the matchday stream uses for each item. Plain content types map straight
 * to a row, and types with no matching row are logged and yield null so that no row is shown. Goal
 * and card events compare the club id in their payload with the app's own club id to choose the
 * local-team or opponent variant. Goals first pass through the own-goal check, which reverses that
 * choice.
 */
package de.galvovio.core.view.home

import android.content.Context

import de.galvovio.core.EbApplication
import de.galvovio.core.network.model.Goal
import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.network.model.stream.StreamItemModel.StreamItemType
import de.galvovio.core.util.L

open class MatchdayActivitiesAdapter(context: Context, listener: AbstractStreamAdapter.StreamAdapterListener) :
    AbstractStreamAdapter(context, listener) {


    /**
     * Also support Goals from the Opponent Club when it is a Own Goal
     */
    private fun getRowTypeForOwnGoal(source: StreamItemGoalEventSource?, localClubId: Int): RowType? {
        // Stays null when the source is null or the goal is not an own goal, so the elvis in
        // getGoalRowType falls through to the normal club comparison.
        var rowType: RowType? = null

        if (source?.type == Goal.GoalEventType.OWN_GOAL) {
            // An own goal's clubId is the conceding club, so the goal counts for the other team.
            if (source.clubId == localClubId) {
                rowType = RowType.GOAL_ROW_OPPONENT
            } else {
                rowType = RowType.GOAL_ROW_LOCAL_TEAM
            }
        }

        return rowType
    }

    override fun chooseRowTypeForData(dataItem: StreamItemModel): RowType? {
        // The app's club id is read on every call and handed to the goal and card helpers.
        val localClubId = EbApplication.getInstance().clubConfiguration.appClubId.toInt()

        return when (dataItem.type) {
            // The when is an expression with no else branch, so every StreamItemType value and
            // null must have a branch here; a new type will not compile until it is mapped.
            null, StreamItemType.ATTENDANCE_FIGURE, StreamItemType.INJURY_TIME_EVENT, StreamItemType.STATS -> {
                L.w(" Matchday activity item type not handled as familiar --> ${dataItem.type}. Not shown in the Matchday stream.")
                // Ignore unknown items
                null
            }
            StreamItemType.AD -> RowType.AD
            StreamItemType.NEWS -> RowType.NEWS
            StreamItemType.TWEET -> RowType.TWEET_ROW
            StreamItemType.MUSIC -> RowType.MUSIC_ROW
            StreamItemType.FACEBOOK -> RowType.FACEBOOK_POST_ROW
            StreamItemType.GRAPH_INSTAGRAM -> RowType.INSTAGRAM_ROW
            // COMMENT and LINE_UP_COMPLETE items share the comment row layout.
            StreamItemType.COMMENT,
            StreamItemType.LINE_UP_COMPLETE -> RowType.COMMENT_ROW
            StreamItemType.MARKETING_ITEM -> RowType.MARKETING_ROW
            StreamItemType.GALLERY -> RowType.GALLERY_ROW
            StreamItemType.VIDEO -> RowType.VIDEO_ROW

            /* Match events */
            StreamItemType.GOAL_EVENT -> getGoalRowType(dataItem, localClubId)
            StreamItemType.CARD_EVENT -> getCardRowType(dataItem, localClubId)
            StreamItemType.TIME_TABLE_ACTION_EVENT -> RowType.TIME_TABLE_ROW
            StreamItemType.CORNER -> RowType.CORNER_ROW
            StreamItemType.SUBSTITUTION_EVENT -> RowType.SUBSTITUTION_ROW
            StreamItemType.IMAGE -> RowType.IMAGE_ROW
            StreamItemType.POLL -> RowType.POLL_ROW
        }
    }

    protected fun getCardRowType(dataItem: StreamItemModel, localClubId: Int): RowType? {
        val source = dataItem.cardEventPayload
        // A missing payload or club id counts as the opponent. For example, with localClubId 5, a
        // card with clubId 5 gives CARD_ROW_LOCAL_TEAM, while clubId 7 or null gives
        // CARD_ROW_OPPONENT.
        return if (source?.clubId != null && localClubId == source.clubId) {
            RowType.CARD_ROW_LOCAL_TEAM
        } else {
            RowType.CARD_ROW_OPPONENT
        }
    }

    protected fun getGoalRowType(dataItem: StreamItemModel, localClubId: Int): RowType? {
        val source = dataItem.goalEventPayload
        // The own-goal result wins when it is non-null. With localClubId 5, an own goal with
        // clubId 5 gives GOAL_ROW_OPPONENT, while a regular goal with clubId 5 gives
        // GOAL_ROW_LOCAL_TEAM.
        return getRowTypeForOwnGoal(source, localClubId)
            ?: if (source?.clubId != null && source.clubId == localClubId) {
                RowType.GOAL_ROW_LOCAL_TEAM
            } else {
                RowType.GOAL_ROW_OPPONENT
            }
    }
}
