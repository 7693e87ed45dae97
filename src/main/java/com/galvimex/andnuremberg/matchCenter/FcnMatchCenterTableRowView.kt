/*
 * A standings row view that turns numbers into trend icons and text. A position trend maps
 * positive, negative and zero each to its own drawable. A stats trend does the same, with null
 * sharing the zero drawable. The position number is formatted with a period after it.
 */
package com.galvimex.andnuremberg.matchCenter

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.galvimex.andnuremberg.R

import de.galvovio.core.view.matchCenter.table.MatchCenterTableRowView

import java.text.DecimalFormat
import java.text.NumberFormat

class FcnMatchCenterTableRowView : MatchCenterTableRowView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setPositionTrendIcon(view: ImageView, value: Int) {
        // Positive, negative and zero cover every Int, so every call sets one of the three
        // drawables.
        applyPositionTrendIcon(view, value!!)
    }

    protected fun applyPositionTrendIcon(positionTrendIcon: ImageView, value: Int) {
        when {
            value > 0 -> positionTrendIcon.setImageResource(R.drawable.q)
            value < 0 -> positionTrendIcon.setImageResource(R.drawable.m)
            value == 0 -> positionTrendIcon.setImageResource(R.drawable.r)
        }
    }

    override fun setPositionNumber(positionNumber: TextView, value: Int?) {
        // A null position leaves the current text untouched.
        value?.let {
            // A new formatter is made on each call, so the suffix change stays on that instance;
            // the cast assumes the locale gives a DecimalFormat.
            val positionNumberNumberFormat = NumberFormat.getIntegerInstance() as DecimalFormat
            positionNumberNumberFormat.positiveSuffix = "."
            // For example 3 becomes "3."; larger numbers also get the locale's grouping, so 1234
            // becomes "1,234." in an English locale.
            positionNumber.text = positionNumberNumberFormat.format(value)
        }
    }

    override fun setStatsTrendIcon(statsTrendIcon: ImageView, value: Int?) {
        if (value != null && value > 0) {
            statsTrendIcon.setImageResource(R.drawable.p)
        } else if (value != null && value < 0) {
            statsTrendIcon.setImageResource(R.drawable.o)
        } else {
            statsTrendIcon.setImageResource(R.drawable.n)
        }
    }
}
