/*
 * Shows an injury time announcement row by formatting the payload's value into a localized string.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel

open class StreamRowViewInjuryTime : AbstractStreamRowRelativeLayout {
    override lateinit var minuteTextView: TextView

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        minuteTextView = findViewById(R.id.streamRowInjuryTimeMinute)
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        // This runs after super.bind and writes into the same view bound as minuteTextView, so the
        // formatted announcement is what the view shows even if the superclass also writes there.
        // A missing payload passes null as the format argument.
        findViewById<TextView>(R.id.streamRowInjuryTimeMinute).text = context.getString(
            R.string.injury_time_announcement_event_minutes,
            data.injuryTimeEventPayload?.value
        )
    }
}
