/*
 * Renders a stream row for a card event. After inflation it caches the title and minute text views
 * for the base class. `bind` then passes the item's card payload through a fixed sequence of
 * setters: card icon, card label, player name, number, position, team name, player image and
 * description. The three card drawables and the description behaviour are open, so subclasses can
 * replace them. The team name is read from the live match held in `Data.matchDayData()`, so that
 * shared state must be current when `bind` runs.
 */
package de.galvovio.core.view.home.streamRows

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.model.Card
import de.galvovio.core.network.model.stream.StreamItemCardEventSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.view.viewUtil.loadPlayerImage

open class StreamRowViewCard : AbstractStreamRowRelativeLayout {

    override lateinit var minuteTextView: TextView
    override lateinit var itemTextView: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns a Drawable rather than a resource id, and `!!` throws if the drawable can't be
     * resolved; the yellow and yellow-red getters below follow the same pattern.
     */
    protected open fun getRedCardResId() = AppCompatResources.getDrawable(context, R.drawable.red_card)!!


    protected open fun getYellowCardResId() = AppCompatResources.getDrawable(context, R.drawable.yellow_card)!!


    protected open fun getYellowRedCardResId() = AppCompatResources.getDrawable(context, R.drawable.yellow_red_card)!!

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children can only be found once inflation has finished, which is why these overrides are
        // assigned here and not in the constructors.
        itemTextView = findViewById(R.id.streamRowCard_title)
        minuteTextView = findViewById(R.id.streamRowCard_minute)
    }

    /**
     * The default ignores the payload and always blanks and hides the description view; a subclass
     * that wants a description must override this.
     */
    protected open fun setDescription(data: StreamItemCardEventSource) {
        // Clear the description and hide it
        findViewById<TextView>(R.id.streamRowCard_desc).text = ""
        findViewById<View>(R.id.streamRowCard_desc).visibility = View.GONE

    }
    /**
     * Maps the payload's regular-position key to a string resource; a null or unrecognised key
     * falls through to `R.string.empty`, so the position view still gets a valid resource.
     */
    private fun getPositionString(position : String?): Int =
            when(position) {
                "defenseman" -> R.string.defenseman
                "full-back" -> R.string.full_back
                "wing-back" -> R.string.wing_back
                "left-center-right" -> R.string.left_center_right
                "left-right" -> R.string.left_right
                "left-center" -> R.string.left_center
                "left" -> R.string.left
                "center-right" -> R.string.center_right
                "right" -> R.string.right
                "central-defenseman" -> R.string.central_defenseman
                "defensing-mid-fielder" -> R.string.defensing_mid_fielder
                "central-mid-fielder" -> R.string.central_mid_fielder
                "mid-fielder" -> R.string.mid_fielder
                "center" -> R.string.center
                "attacking-mid-fielder" -> R.string.attacking_mid_fielder
                "second-striker" -> R.string.second_striker
                "winger" -> R.string.winger
                "forward" -> R.string.forward
                "striker" -> R.string.striker
                "goalie" -> R.string.goalie
                else -> R.string.empty
            }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        if (context == null) {
            L.w(this, "Tried to bind out of lifecycle. Aborted. Investigate.")
            return
        }

        // Without a card payload none of the card-specific views are touched, and only the base
        // class binding applies.
        data.cardEventPayload?.let{
            setCardType(it)
            setCardName(it)
            setPlayerName(it)
            setPlayerNumber(it)
            setPlayerPosition(it)
            setPlayerTeamName(it)
            setPlayerImage(it)
            setDescription(it)
        }
    }

    /**
     * Only yellow and red are matched explicitly; any other card type, including null, shows the
     * yellow-red drawable.
     */
    private fun setCardType (source : StreamItemCardEventSource) {
        when(source.cardType) {
            Card.CardType.YellowCard -> findViewById<ImageView>(R.id.streamRowCardTypeImageView).setImageDrawable(getYellowCardResId())
            Card.CardType.RedCard -> findViewById<ImageView>(R.id.streamRowCardTypeImageView).setImageDrawable(getRedCardResId())
            else -> findViewById<ImageView>(R.id.streamRowCardTypeImageView).setImageDrawable(getYellowRedCardResId())
        }
    }
    private fun setCardName (source : StreamItemCardEventSource) {

        // Layouts without a card name view skip this step entirely.
        if(findViewById<TextView>(R.id.streamRowCardNameTextView) == null) { return }

        when(source.cardType) {
            Card.CardType.YellowCard -> findViewById<TextView>(R.id.streamRowCardNameTextView).setText(R.string.yellow_card)
            Card.CardType.RedCard -> findViewById<TextView>(R.id.streamRowCardNameTextView).setText(R.string.red_card)
            else -> findViewById<TextView>(R.id.streamRowCardNameTextView).setText(R.string.yellow_red_card)
        }

    }
    @SuppressLint("SetTextI18n")
    private fun setPlayerName (source : StreamItemCardEventSource) {
        // A non-null nickname always wins; otherwise missing name parts become empty, e.g. first
        // name "Ana" with a null last name gives "Ana " with a trailing space.
        val nick = source.playerNickname
                ?: ((source.playerFirstName?:"") + " " + (source.playerLastName?:""))
        findViewById<TextView>(R.id.streamRowCard_playerName).setText(nick)
    }
    private fun setPlayerNumber (source : StreamItemCardEventSource) {
        val playerNumberString = source.playerUniformNumber.toString()
        findViewById<TextView>(R.id.streamRowCard_playerNumber).setText(playerNumberString)
    }
    private fun setPlayerPosition (source : StreamItemCardEventSource) {
            findViewById<TextView>(R.id.streamRowCard_playerPosition).setText(getPositionString(source.playerPositionRegular))
    }
    private fun setPlayerTeamName (source : StreamItemCardEventSource) {
        // Layouts without a team name view return here.
        val teamNameTextView = findViewById<TextView>(R.id.streamRowCard_playerTeamName) ?: return
        val liveMatch = Data.matchDayData().liveActiveMatch
        // Non-matching teams clear the text until a match sets it and returns; e.g. teams A (club
        // 1) and B (club 2) with `clubId` 2 clear on A, then show "B". With no live match or no
        // teams, the text is left unchanged.
        liveMatch?.teams?.forEach {
            if (it.club?.id != null && it.club?.id == source.clubId) {
                teamNameTextView.text = it.name
                // Stop once the player's team is found so later teams don't clear it
                return
            } else {
                teamNameTextView.text = ""
            }
        }
    }
    private fun setPlayerImage (source : StreamItemCardEventSource){
            // The names and club id are passed along with the URL so `loadPlayerImage` has more
            // than the URL to work with; the view is then forced visible.
            findViewById<ImageView>(R.id.streamRowCardProfileImageView).loadPlayerImage(source.playerImageUrl,source.playerFirstName,source.playerLastName,source.clubId)
        findViewById<View>(R.id.streamRowCardProfileImageView).visibility = View.VISIBLE
    }
}
