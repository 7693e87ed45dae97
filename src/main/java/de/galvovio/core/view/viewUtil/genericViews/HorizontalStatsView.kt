/*
 * Draws a two-team stat as one horizontal bar, where the progress is the first team's share of the
 * sum of both values and both raw values are printed beside it. Each team's text color switches
 * between dark and light depending on how small its share is. isPercentValue shows or hides the
 * percent labels and changes the threshold, and it is read during setValues, so it has to be set
 * before setValues is called.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.galvovio.core.R

class HorizontalStatsView : LinearLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_team_stats_horizontal_bar, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_team_stats_horizontal_bar, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_team_stats_horizontal_bar, this)
    }

    /**
     * Besides toggling the two percent labels, this raises the share below which a value counts as
     * small from 0.1 to 0.2.
     */
    var isPercentValue: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.horizontalStatsFirstTeamPercent).visibility = if (value) View.VISIBLE else View.GONE
            findViewById<View>(R.id.horizontalStatsSecondTeamPercent).visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * This property has no backing field, so reads and writes go straight to the header TextView.
     */
    var headerText: CharSequence
        get() {
            return findViewById<TextView>(R.id.horizontalStatsHeaderText).text
        }
        set(text) {
            findViewById<TextView>(R.id.horizontalStatsHeaderText).text = text
        }

    fun setValues(firstValue: Int, secondValue: Int) {
        val sumOfValues = firstValue + secondValue

        val horizontalStatsProgress = findViewById<ProgressBar>(R.id.horizontalStatsProgress)
        // A zero sum gives max 2 and progress 1, which draws a half-filled bar; for values 30 and
        // 70, max is 100 and progress is 30.
        horizontalStatsProgress.max = if (sumOfValues > 0) sumOfValues else 2

        horizontalStatsProgress.progress = if (sumOfValues > 0) firstValue else 1
        findViewById<TextView>(R.id.horizontalStatsFirstTeamValue).text = firstValue.toString()
        findViewById<TextView>(R.id.horizontalStatsSecondTeamValue).text = secondValue.toString()
        // For a zero sum, 0.0/0.0 is NaN, every comparison with it is false, and so both sides get
        // the non-small colors; for values 5 and 95 with no percent, 0.05 < 0.1 marks the first
        // side as small.
        val firstIsDark = firstValue.toDouble() / sumOfValues.toDouble() < if (isPercentValue) 0.2 else 0.1
        findViewById<TextView>(R.id.horizontalStatsFirstTeamValue).setTextColor(ContextCompat.getColor(context, if (firstIsDark) R.color.teamStats_progress_textColor_dark else R.color.teamStats_progress_textColor_light))
        findViewById<TextView>(R.id.horizontalStatsFirstTeamPercent).setTextColor(ContextCompat.getColor(context, if (firstIsDark) R.color.teamStats_progress_textColor_dark else R.color.teamStats_progress_textColor_light))
        // The mapping is mirrored for the second side, where a small share selects the light color
        // and a larger share selects the dark one.
        val secondIsLight = secondValue.toDouble() / sumOfValues.toDouble() < if (isPercentValue) 0.2 else 0.1
        findViewById<TextView>(R.id.horizontalStatsSecondTeamValue).setTextColor(ContextCompat.getColor(context, if (secondIsLight) R.color.teamStats_progress_textColor_light else R.color.teamStats_progress_textColor_dark))
        findViewById<TextView>(R.id.horizontalStatsSecondTeamPercent).setTextColor(ContextCompat.getColor(context, if (secondIsLight) R.color.teamStats_progress_textColor_light else R.color.teamStats_progress_textColor_dark))

    }
}
