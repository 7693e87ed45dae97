/*
 * Header view made of a text label, an icon, a content area and an arrow image below it. Every
 * constructor calls init, which inflates the layout into this view and stacks it vertically and
 * centred. init then reads the ArrowedHeaderView styleable attributes, falling back to dimension
 * and colour resources, and applies them to the child views. The text property writes straight
 * into the label.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import de.galvovio.core.R
import de.galvovio.core.view.viewUtil.setMargin
import de.galvovio.core.view.viewUtil.setSize

class ArrowedHeaderView : LinearLayout {

    /**
     * The setter needs the inflated layout, since findViewById must find the label. Each
     * constructor ensures this by calling init.
     */
    var text: String? = null
        set(value) {
            findViewById<TextView>(R.id.arrowedHeaderViewText).text = value
            field = value
        }
    @ColorInt
    private var headerBackgroundColor: Int =
            ContextCompat.getColor(context, R.color.arrowed_header_view_background)

    /**
     * Sets the colour on the content view, then gives the arrow that same background drawable as
     * its image, so the arrow takes the header's colour.
     */
    private fun setHeaderBackgroundColor(color: Int) {
        findViewById<ImageView>(R.id.arrowedHeaderContentView).setBackgroundColor(color)
        findViewById<ImageView>(R.id.arrowedHeaderViewArrow)
                .setImageDrawable(findViewById<View>(R.id.arrowedHeaderContentView).background)
    }

    /**
     * With attrs left at null, as in the one-argument constructor, every lookup below returns its
     * resource fallback.
     */
    fun init(context: Context, attrs: AttributeSet? = null) {
        inflate(context, R.layout.arrowed_header_view_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ArrowedHeaderView)
        try {
            // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            findViewById<TextView>(R.id.arrowedHeaderViewText).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ta.getDimension(R.styleable.ArrowedHeaderView_headerTextSize,
                            context.resources.getDimension(R.dimen.arrowed_header_view_text_size)))

            findViewById<TextView>(R.id.arrowedHeaderViewText).setTextColor(
                    ta.getColor(R.styleable.ArrowedHeaderView_headerTextColor,
                            ContextCompat.getColor(context, R.color.arrowed_header_view_text_color)))

            // The height is a minimum only; taller content can still grow the content view.
            findViewById<View>(R.id.arrowedHeaderContentView).minimumHeight =
                    ta.getDimensionPixelOffset(R.styleable.ArrowedHeaderView_headerHeight,
                            context.resources.getDimensionPixelOffset(R.dimen.arrowed_header_view_height))

            // An unset attribute falls back to the resource size, which getDimensionPixelOffset
            // truncates rather than rounds.
            findViewById<View>(R.id.arrowedHeaderIconView).setSize(
                    ta.getDimensionPixelSize(R.styleable.ArrowedHeaderView_headerIconSize,
                        context.resources.getDimensionPixelOffset(R.dimen.arrowed_header_view_icon_size)))

            findViewById<View>(R.id.arrowedHeaderViewArrow).setSize(
                    ta.getDimensionPixelSize(R.styleable.ArrowedHeaderView_headerArrowSize,
                        context.resources.getDimensionPixelOffset(R.dimen.arrowed_header_view_arrow_size)))

            // Only the bottom margin is configurable, and it comes from a resource, not from an
            // attribute.
            findViewById<View>(R.id.arrowedHeaderViewArrow)
                    .setMargin(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.arrowed_header_view_arrow_bottom_margin))

            setHeaderBackgroundColor(ta.getColor(R.styleable.ArrowedHeaderView_headerBackgroundColor, ContextCompat.getColor(context, R.color.arrowed_header_view_background)))
        } finally {
            // Recycling in finally releases the TypedArray even if an attribute lookup throws.
            ta.recycle()
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }
}
