/*
 * Shows one player in a formation diagram, with a photo or number badge, a name, one card icon, a
 * goal marker and a substitution marker. The constructors call init, which inflates the vertical
 * layout, loads the default card and substitution icons, and lets XML attributes replace those
 * icons and move the substitution icon. setPlayer then fills the child views from a LineupPlayer
 * and depends on the views and drawables that init prepared. The number badge colors are not part
 * of init or setPlayer and come only from the two color setters.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.network.model.Card
import de.galvovio.core.view.home.lineup.LineupPlayer
import de.galvovio.core.view.viewUtil.setHeight
import de.galvovio.core.view.viewUtil.setMargin
import de.galvovio.core.view.viewUtil.setSize
import de.galvovio.core.view.viewUtil.setWidth

class FormationPlayerView : LinearLayout {

    private var yellowCardDrawable: Drawable? = null
    private var yellowRedCardDrawable: Drawable? = null
    private var redCardDrawable: Drawable? = null
    private var substitutionDrawable: Drawable? = null
    /**
     * These dimension defaults are read in the property initializers, which run before the
     * constructor bodies call init, so init can keep them or override them with attribute values.
     */
    private var substitutionDrawableTopMargin = context.resources.getDimensionPixelSize(R.dimen.formationPlayerSubstitutionDrawableTopMargin)
    private var substitutionDrawableStartMargin = context.resources.getDimensionPixelSize(R.dimen.formationPlayerSubstitutionDrawableStartMargin)


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet? = null) {
        orientation = VERTICAL
        View.inflate(context, R.layout.formation_player_view, this)
        // The built-in icons are loaded first, and an attribute below replaces one only when it
        // resolves to a non-null drawable.
        yellowCardDrawable = ContextCompat.getDrawable(context, R.drawable.yellow_card)
        yellowRedCardDrawable = ContextCompat.getDrawable(context, R.drawable.yellow_red_card)
        redCardDrawable = ContextCompat.getDrawable(context, R.drawable.red_card)
        substitutionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_change_player)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormationPlayerView)
        try {
            val yellowCardDrawable = AppCompatResources.getDrawable(context, typedArray.getResourceId(R.styleable.FormationPlayerView_yellowCardDrawable, 0))
            if (yellowCardDrawable != null) {
                this.yellowCardDrawable = yellowCardDrawable
            }
            val yellowRedCardDrawable = AppCompatResources.getDrawable(context, typedArray.getResourceId(R.styleable.FormationPlayerView_yellowRedCardDrawable, 0))
            if (yellowRedCardDrawable != null) {
                this.yellowRedCardDrawable = yellowRedCardDrawable
            }
            val redCardDrawable = AppCompatResources.getDrawable(context, typedArray.getResourceId(R.styleable.FormationPlayerView_redCardDrawable, 0))
            if (redCardDrawable != null) {
                this.redCardDrawable = redCardDrawable
            }
            val substitutionDrawable = AppCompatResources.getDrawable(context, typedArray.getResourceId(R.styleable.FormationPlayerView_substitutionDrawable, 0))
            if (substitutionDrawable != null) {
                this.substitutionDrawable = substitutionDrawable
            }
            // The current value is the fallback, so an absent attribute keeps the dimen default;
            // getDimensionPixelOffset truncates, while the defaults came from
            // getDimensionPixelSize, which rounds.
            substitutionDrawableTopMargin = typedArray.getDimensionPixelOffset(R.styleable.FormationPlayerView_substitutionDrawableTopMargin, substitutionDrawableTopMargin)
            substitutionDrawableStartMargin = typedArray.getDimensionPixelOffset(R.styleable.FormationPlayerView_substitutionDrawableStartMargin, substitutionDrawableStartMargin)
            // Only the start and top margins of the substitution icon are configurable, and the
            // other two arguments are always zero.
            findViewById<View>(R.id.formationPlayerSubstitutionView).setMargin(substitutionDrawableStartMargin, substitutionDrawableTopMargin, 0, 0)
        } finally {
            // Recycling in finally returns the typed array even if a drawable or dimension lookup
            // throws.
            typedArray.recycle()
        }
        // This runs after the attribute overrides, so the icon shown is the attribute drawable
        // when one resolved and otherwise the default.
        findViewById<ImageView>(R.id.formationPlayerSubstitutionView).setImageDrawable(substitutionDrawable)
    }


    fun setNumberBackgroundColor(@ColorInt color: Int) {
        // A ColorDrawable fills the badge image with a flat color, so the badge's shape and size
        // come from the ImageView in the layout.
        findViewById<ImageView>(R.id.formationPlayerNumberBackgroundView).setImageDrawable(ColorDrawable(color))
    }

    fun setNumberTextColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.formationPlayerNumberView).setTextColor(color)
    }

    /**
     * The card, goal and substitution markers get their visibility set in both directions, so a
     * reused view does not keep the markers of a previously bound player.
     */
    fun setPlayer(lineupPlayer: LineupPlayer) {
        findViewById<TextView>(R.id.formationPlayerNameView).text = lineupPlayer.name
        findViewById<TextView>(R.id.formationPlayerNumberView).text = lineupPlayer.uniformNumber.toString()
        findViewById<TextView>(R.id.formationPlayerSmallNumberView).text = lineupPlayer.uniformNumber.toString()
        val playerImage = lineupPlayer.playerImage
        // A null URL or one containing "missing" counts as no photo; with a photo, only the small
        // number is shown and the container takes a single size; without one, the large number is
        // shown and the container gets separate width and height dimens.
        if (playerImage != null && !playerImage.contains("missing")) {
            // Glide.with(view) ties the image request to that view's lifecycle.
            Glide.with(findViewById<View>(R.id.formationPlayerImageView)).load(lineupPlayer.playerImage).into(findViewById<ImageView>(R.id.formationPlayerImageView))
            findViewById<View>(R.id.formationPlayerSmallNumberLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.formationPlayerNumberLayout).visibility = View.GONE
            findViewById<View>(R.id.formationPlayerImageAndNumberContainer).setSize(context.resources.getDimensionPixelSize(R.dimen.formationPlayerNumberLayoutSize))
        } else {
            findViewById<View>(R.id.formationPlayerNumberLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.formationPlayerSmallNumberLayout).visibility = View.GONE
            findViewById<View>(R.id.formationPlayerImageAndNumberContainer).setWidth(context.resources.getDimensionPixelSize(R.dimen.formationPlayerNumberLayoutWidthNoImage))
            findViewById<View>(R.id.formationPlayerImageAndNumberContainer).setHeight(context.resources.getDimensionPixelSize(R.dimen.formationPlayerNumberLayoutHeightNoImage))
        }

        when {
            // Only one card icon is shown. Yellow is shown only when there is no yellow-red or red
            // card; otherwise the first match wins, in this order: yellow-red, then red. A player
            // holding both a yellow and a red card therefore shows the red icon.
            lineupPlayer.cards.any { it.type == Card.CardType.YellowCard } && lineupPlayer.cards.none { it.type == Card.CardType.YellowRedCard || it.type == Card.CardType.RedCard } -> {
                findViewById<ImageView>(R.id.formationPlayerCardView).setImageDrawable(yellowCardDrawable)
                findViewById<View>(R.id.formationPlayerCardView).visibility = View.VISIBLE
            }
            lineupPlayer.cards.any { it.type == Card.CardType.YellowRedCard } -> {
                findViewById<ImageView>(R.id.formationPlayerCardView).setImageDrawable(yellowRedCardDrawable)
                findViewById<View>(R.id.formationPlayerCardView).visibility = View.VISIBLE
            }
            lineupPlayer.cards.any { it.type == Card.CardType.RedCard } -> {
                findViewById<ImageView>(R.id.formationPlayerCardView).setImageDrawable(redCardDrawable)
                findViewById<View>(R.id.formationPlayerCardView).visibility = View.VISIBLE
            }

            else -> {
                findViewById<View>(R.id.formationPlayerCardView).visibility = View.GONE
            }
        }

        // The count is shown only from two goals upward: 0 goals hides both views, 1 goal shows
        // the ball icon alone, and 3 goals shows the icon plus "3".
        findViewById<View>(R.id.formationPlayerGoalImageView).visibility = if (lineupPlayer.goals.isNotEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.formationPlayerGoalsCountView).text = lineupPlayer.goals.size.toString()
        findViewById<View>(R.id.formationPlayerGoalsCountView).visibility = if (lineupPlayer.goals.size > 1) View.VISIBLE else View.GONE

        // Being substituted in and being substituted out both show the same icon.
        if (lineupPlayer.isSubstitutedIn || lineupPlayer.isSubstitutedOut) {
            findViewById<View>(R.id.formationPlayerSubstitutionView).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.formationPlayerSubstitutionView).visibility = View.GONE
        }
    }
}
