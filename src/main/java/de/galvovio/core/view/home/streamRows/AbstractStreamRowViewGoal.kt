/*
 * Frame-layout stream row for goal events that fills player name, shirt number, team and
 * description from the item's goal payload. It first runs the shared row binding, then binds the
 * goal fields only if a goal payload exists. Subclasses supply the concrete views and may replace
 * the description step, which by default hides the description.
 */
package de.galvovio.core.view.home.streamRows

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import de.galvovio.core.network.model.Goal
import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.view.viewUtil.DateTextView

abstract class AbstractStreamRowViewGoal : AbstractStreamRowFrameLayout {

    protected abstract val profileImageView: ImageView

    protected abstract val playerNumberTextView: TextView

    protected abstract val playerNameTextView: TextView

    protected abstract val playerPositionTextView: TextView

    protected abstract val descriptionTextView: TextView

    override val publishedAtView: DateTextView? = null
    override val itemTextView: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * The shared binding of comment, text, minute and date runs first, even if the goal part is
     * then skipped.
     */
    override fun bind(data: StreamItemModel) {
        super.bind(data)
        if (context == null) {
            L.w(this, "Tried to bind out of lifecycle. Aborted. Investigate.")
            return
        }

        // Items without a goal payload keep whatever goal texts an earlier bind left in these
        // views.
        val goalData = data.getGoalEventPayload()
        if (goalData != null) {
            bindGoalEvent(goalData)
        }
    }

    private fun bindGoalEvent(data: StreamItemGoalEventSource) {
        setPlayerNameAndNumber(data)
        setPlayerPositionAndTeam(data)
        setDescription(data)
    }

    /**
     * By default the description is cleared and hidden; subclasses override this to show one.
     */
    protected open fun setDescription(data: StreamItemGoalEventSource) {
        descriptionTextView.setText("")
        descriptionTextView.setVisibility(View.GONE)
    }


    @SuppressLint("SetTextI18n")
    private fun setPlayerNameAndNumber(data: StreamItemGoalEventSource) {
        // For an own goal, the name view is shrunk to a height of 1 instead of being hidden. The
        // number text is cleared, but its visibility stays as an earlier bind set it.
        if (data.getType() !== Goal.GoalEventType.OWN_GOAL) {
            playerNameTextView.getLayoutParams().height = LayoutParams.WRAP_CONTENT
            // A missing name part becomes empty, so a player with only a last name shows as that
            // name with a leading space.
            playerNameTextView.setText(
                (if (data.getPlayerFirstName() != null) data.getPlayerFirstName() else "") +
                        " " +
                        if (data.getPlayerLastName() != null) data.getPlayerLastName() else ""
            )
            playerNumberTextView.setVisibility(if (data.getPlayerUniformNumber() != null) View.VISIBLE else View.GONE)
            playerNumberTextView.setText(data.getPlayerUniformNumber()?.toString())
        } else {
            playerNameTextView.setText("")
            playerNameTextView.getLayoutParams().height = 1
            playerNumberTextView.setText("")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPlayerPositionAndTeam(data: StreamItemGoalEventSource) {
        // A null team name shows as empty text.
        playerPositionTextView.setText("" + if (data.getTeamName() != null) data.getTeamName() else "")
    }

}
