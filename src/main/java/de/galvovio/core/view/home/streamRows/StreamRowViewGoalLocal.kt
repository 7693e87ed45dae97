/*
 * Renders a goal scored by the local side as a stream row, on top of the shared goal-row behaviour
 * of AbstractStreamRowViewGoal. onFinishInflate must run first because it binds the lateinit views
 * the superclass reads. bind then hands the goal payload to setPlayerImage, which loads the
 * scorer's portrait and a faded background. The background comes from matching the scorer's name
 * against the season squad held in Data; when no signature card background is found, the club logo
 * is shown instead.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.model.Club
import de.galvovio.core.network.model.Goal
import de.galvovio.core.network.model.SquadPlayer
import de.galvovio.core.network.model.SquadResponse
import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.viewUtil.loadPlayerImage

open class StreamRowViewGoalLocal : AbstractStreamRowViewGoal {
    /**
     * Each view below is assigned only in onFinishInflate; reading one before inflation finishes
     * throws UninitializedPropertyAccessException.
     */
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

    private fun addPlayerBackgroundImage(source: StreamItemGoalEventSource) {
        // The lookup is nullable, so the method does nothing in layouts without this background
        // view.
        val backgroundImageView: ImageView? = findViewById(R.id.streamRowGoalLocal_backgroundImageView)
        if (backgroundImageView != null) {
            val player: SquadPlayer? = getPlayerFromSquad(source)
            val signatureCardImage: SquadPlayer.SignatureCard? = player?.signatureCardFrontImage
            // Both the card and its background URL must be present; a player found in the squad
            // without a card URL still gets the logo fallback.
            if (signatureCardImage != null && signatureCardImage.backgroundImageUrl != null) {
                val image =
                    Glide.with(backgroundImageView)
                        .load(signatureCardImage.backgroundImageUrl)
                image.into(backgroundImageView)
                // A low alpha keeps the background faint; the logo fallback is drawn slightly
                // fainter still, at 0.20.
                backgroundImageView.alpha = 0.25f
            } else {
                // Fall back to the club logo when the player has no signature card image
                val image = Glide.with(backgroundImageView)
                    .load(R.drawable.club_logo)
                image.into(backgroundImageView)
                backgroundImageView.alpha = 0.20f
            }
        }
    }

    private fun getAppropriateClub(
        source: StreamItemGoalEventSource
    ): Club? {
        var appropriateClub: Club? = null
        // Select the right clubId
        for (liveClub in Data.matchDayData().liveClubs) {
            if (source.type == Goal.GoalEventType.OWN_GOAL) {
                appropriateClub =
                    if (liveClub.id != source.clubId) liveClub else appropriateClub
            } else {
                appropriateClub =
                    if (liveClub.id == source.clubId) liveClub else appropriateClub
            }
        }
        return appropriateClub
    }

    // Finds the squad player whose name matches the goal scorer's name, ignoring case
    private fun getPlayerFromSquad(
        source: StreamItemGoalEventSource
    ): SquadPlayer? {
        // A player is returned only when the squad, its club and its player list are all non-null,
        // though the club itself plays no part in the match. If two squad players share the
        // scorer's first and last names, find returns the first one in list order.
        val response: SquadResponse? = Data.getSeasonSquadData().data
        if (response?.squad != null) {
            if (response.squad!!.club != null) {
                if (response.squad!!.players != null) {
                    return response.squad!!.players!!.find {
                                it.firstName.equals(source.playerFirstName, ignoreCase = true)
                                        && it.lastName.equals(
                                    source.playerLastName,
                                    ignoreCase = true
                                )
                            }
                    }
            }
        }
        return null
    }


    /**
     * Nothing happens when the layout has no profile image view or no payload is given, and the
     * background image is only set on this same path.
     */
    private fun setPlayerImage(source: StreamItemGoalEventSource?) {
        if (findViewById<View>(R.id.streamRowGoalProfileImage) != null && source != null) {
            findViewById<ImageView>(R.id.streamRowGoalProfileImage).loadPlayerImage(
                source.playerPortraitImageUrl,
                source.playerFirstName,
                source.playerLastName,
                source.clubId
            )
            findViewById<View>(R.id.streamRowGoalProfileImage).visibility = View.VISIBLE
            addPlayerBackgroundImage(source)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        itemTextView = findViewById(R.id.streamRowGoalLocal_title)
        minuteTextView = findViewById(R.id.streamRowGoalLocal_minute)
        profileImageView = findViewById(R.id.streamRowGoalProfileImage)
        playerNumberTextView = findViewById(R.id.streamRowGoalLocal_playerNumber)
        playerNameTextView = findViewById(R.id.streamRowGoalLocal_playerName)
        playerPositionTextView = findViewById(R.id.streamRowGoalLocal_playerPosition)
        descriptionTextView = findViewById(R.id.streamRowGoalLocal_desc)
    }

    /**
     * The superclass binding runs first; image work happens only when the item carries a goal
     * payload, so rows without one keep whatever image state the view already had.
     */
    override fun bind(data: StreamItemModel) {
        super.bind(data)
        data.goalEventPayload?.let { setPlayerImage(it) }
    }
}
