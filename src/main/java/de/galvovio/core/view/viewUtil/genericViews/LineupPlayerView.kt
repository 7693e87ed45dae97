/*
 * A player entry for a lineup list, showing only a uniform number and a name. Both badge colors
 * are read once from XML attributes in init, with the formation player color resources as
 * defaults, and setLineupPlayer fills the two texts.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.galvovio.core.R
import de.galvovio.core.view.home.lineup.LineupPlayer

class LineupPlayerView : FrameLayout {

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
        View.inflate(context, R.layout.lineup_player_view, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineupPlayerView)
        try {
            // When the attribute is absent, the badge falls back to the same color resource used
            // by formation players.
            val numberBackgroundColor = typedArray.getColor(R.styleable.LineupPlayerView_lineupPlayerNumberBackgroundColor, ContextCompat.getColor(context, R.color.formationPlayerNumberBackgroundColor))
            findViewById<ImageView>(R.id.lineupPlayerNumberBackground).setImageDrawable(ColorDrawable(numberBackgroundColor))
            // The default number text color is the formation player name color, so without
            // attributes the number matches the name styling of the formation view.
            val numberTextColor = typedArray.getColor(R.styleable.LineupPlayerView_lineupPlayerNumberTextColor, ContextCompat.getColor(context, R.color.formationPlayerNameTextColor))
            findViewById<TextView>(R.id.lineupPlayerNumberView).setTextColor(numberTextColor)
        } finally {
            typedArray.recycle()
        }
    }

    fun setLineupPlayer(lineupPlayer: LineupPlayer?) {
        // A null player sets both texts to null, which the TextViews display as empty, so a reused
        // view is cleared instead of keeping the previous player.
        findViewById<TextView>(R.id.lineupPlayerNumberView).text = lineupPlayer?.uniformNumber?.toString()
        findViewById<TextView>(R.id.lineupPlayerNameView).text = lineupPlayer?.name
    }

}
