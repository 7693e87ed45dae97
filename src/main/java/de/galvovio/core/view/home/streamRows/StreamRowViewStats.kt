/*
 * Fills a match-statistics stream row. onFinishInflate caches the minute view that bindMinute
 * writes. bind passes the statistic's header, a percent flag and two rounded values to a
 * HorizontalStatsView.
 */
package de.galvovio.core.view.home.streamRows

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.viewUtil.genericViews.HorizontalStatsView

class StreamRowViewStats : AbstractStreamRowFrameLayout2 {

    /**
     * Assigned in onFinishInflate; reading it before inflation throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var minuteTextView: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    override fun onFinishInflate() {
        super.onFinishInflate()
        minuteTextView = findViewById(R.id.streamRowComment_minute)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMinute(model: StreamItemModel?) {
        val minutesElapsed = model?.statsPayload?.minutesElapsed

        // A null minute hides the view, so the "null'" text written next is never visible; 67 is
        // shown as "67'".
        minuteTextView.visibility = if (minutesElapsed != null) View.VISIBLE else View.GONE
        minuteTextView.text = "$minutesElapsed'"
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        val statsPayload = data.statsPayload
        if (statsPayload != null) {
            // Falls back to an empty header when the stat type or its string resource id is null;
            // a percentage stat named "Shots" becomes "Shots (%)".
            val statName: String = statsPayload.streamStatsType?.textResId?.let { context.getString(it) } ?: ""
            val headerText: String = (if (statsPayload.isPercentage) {
                statName + " (%)"
            } else {
                statName
            })
            findViewById<HorizontalStatsView>(R.id.horizontalStatsView).headerText = headerText
            findViewById<HorizontalStatsView>(R.id.horizontalStatsView).isPercentValue = statsPayload.isPercentage
            // Only the first two entries are read, so values must hold at least two. Each is
            // rounded half up, so 52.5 becomes 53.
            statsPayload.values?.let {
                findViewById<HorizontalStatsView>(R.id.horizontalStatsView)
                        .setValues(Math.round(it[0]).toInt(), Math.round(it[1]).toInt())
            }
        }
    }
}
