/*
 * Renders a goal scored by the opposing side as a stream row, reusing the shared goal-row logic of
 * AbstractStreamRowViewGoal with opponent-specific view ids. onFinishInflate binds the views the
 * superclass reads, and bind then shows the portrait image when the item carries a goal payload.
 * Unlike the local variant, no squad lookup or background image is involved.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.viewUtil.loadPlayerImage

open class StreamRowViewGoalOpponent : AbstractStreamRowViewGoal {
    override lateinit var minuteTextView: TextView
    override lateinit var itemTextView: TextView
    override lateinit var profileImageView: ImageView
    override lateinit var playerNumberTextView: TextView
    override lateinit var playerNameTextView: TextView
    override lateinit var playerPositionTextView: TextView
    override lateinit var descriptionTextView: TextView

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Only the portrait URL and club id are passed, so the name parameters of loadPlayerImage keep
     * their defaults; the image view is then made visible.
     */
    private fun setOpponentTeamImage(source: StreamItemGoalEventSource) {
        findViewById<ImageView>(R.id.streamRowGoalProfileImage).loadPlayerImage(
            source.playerPortraitImageUrl,
            clubId = source.clubId
        )
        findViewById<View>(R.id.streamRowGoalProfileImage).visibility = View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        itemTextView = findViewById(R.id.streamRowGoalOpponent_title)
        minuteTextView = findViewById(R.id.streamRowGoalOpponent_minute)
        // The local row uses this same id, so both layouts share the profile image view id.
        profileImageView = findViewById(R.id.streamRowGoalProfileImage)
        playerNumberTextView = findViewById(R.id.streamRowGoalOpponent_playerNumber)
        playerNameTextView = findViewById(R.id.streamRowGoalOpponent_playerName)
        playerPositionTextView = findViewById(R.id.streamRowGoalOpponent_playerPosition)
        descriptionTextView = findViewById(R.id.streamRowGoalOpponent_desc)
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        data.goalEventPayload?.let { setOpponentTeamImage(it) }
    }
}
