/*
 * ViewGroup that draws a team's formation by placing one player view at each spot on a pitch.
 * setTeam rebuilds the child views from the lineup's players and gets the matching positions for
 * the formation from PositionUtil. onMeasure gives every child the same exact item size, and
 * onLayout places child i according to positions[i]. Until setTeam has run, positions is null and
 * both methods skip the child handling.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import de.galvovio.core.R
import de.galvovio.core.view.home.lineup.LineupTeam
import de.galvovio.core.view.viewUtil.Position
import de.galvovio.core.view.viewUtil.PositionUtil
import de.galvovio.core.view.viewUtil.ScreenUtil
import kotlin.math.max

class FormationPitchView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // Mirrors the views passed to addView in setTeam, in the same order; both are cleared
    // together.
    private val children: MutableList<FormationPlayerView> = mutableListOf()
    private var positions: Array<Position>? = null
    @ColorInt
    private var playerNumberBackgroundColor: Int
    @ColorInt
    private var playerNumberTextColor: Int

    init {
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormationPitchView)
        try {
            playerNumberBackgroundColor = ta.getColor(R.styleable.FormationPitchView_playerNumberBackgroundColor,
                    ContextCompat.getColor(context, R.color.lineupDefaultBackgroundColor))
            playerNumberTextColor = ta.getColor(R.styleable.FormationPitchView_playerNumberTextColor,
                    ContextCompat.getColor(context, R.color.lineupDefaultTextColor))
        } finally {
            ta.recycle()
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val positions = positions ?: return
        val width = right - left
        val height = bottom - top

        // Indices pair children with positions. Positions without a child are skipped, and
        // children beyond the last position are not laid out.
        for (i in positions.indices) {
            val child = getChildAt(i)
            if (child != null) {
                // The offsets are fractions of this view's size. With width 1000 and leftOffset
                // 0.25, childLeft is 250. With height 1400 and topOffset 0.5, childTop is 700, and
                // the child spans from 700 minus its measured height down to 700.
                val childLeft = (positions[i].leftOffset * width).toInt()
                val childTop = (positions[i].topOffset * height).toInt()
                child.layout(childLeft,
                        childTop - child.measuredHeight,
                        childLeft + child.measuredWidth,
                        childTop)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without positions there is nothing to arrange, so the default ViewGroup measuring
        // applies.
        val positions = positions ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // the pitch is at least 670dp high
        val minHeight = ScreenUtil.convertDpToPixel(context, 670f).toInt()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The spec size is used whatever its mode. An UNSPECIFIED spec of size 0 therefore gives a
        // height of 670dp in pixels.
        val height = max(minHeight, MeasureSpec.getSize(heightMeasureSpec))

        val itemWidth = PositionUtil.getItemWidth(width).toInt()
        val itemHeight = PositionUtil.getItemHeight(height).toInt()

        // Every child gets the same EXACTLY specs, so onLayout can rely on uniform measured sizes.
        for (i in positions.indices) {
            val child = getChildAt(i)
            if (child != null) {
                val iw = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
                val ih = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                child.measure(iw, ih)
            }
        }

        setMeasuredDimension(width, height)
    }

    fun setTeam(lineupTeam: LineupTeam) {
        removeAllViews()
        children.clear()

        // Players whose formationPosition is 0 get no view. Sorting the rest by position puts the
        // child order in line with the array order of positions.
        val visiblePlayers = lineupTeam.lineupPlayers
            .filter { it.formationPosition != 0 }
            .sortedBy { it.formationPosition }

        for (formationPlayer in visiblePlayers) {
            // The view is inflated without a parent and attached by addView below. The cast
            // assumes the layout's root is a FormationPlayerView.
            val playerView = View.inflate(context, R.layout.lineup_formation_player_view, null) as FormationPlayerView
            // apply attributes for the player view
            playerView.setNumberBackgroundColor(playerNumberBackgroundColor)
            playerView.setNumberTextColor(playerNumberTextColor)

            playerView.setPlayer(formationPlayer)
            children.add(playerView)
            addView(playerView)
        }
        // Set after the children are added, so the layout pass that addView requests measures with
        // the new positions.
        positions = PositionUtil.getPositions(lineupTeam.formation)
        invalidate()
    }
}
