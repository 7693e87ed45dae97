/*
 * Row view for a completed lineup that only locates its text and minute views once the XML layout
 * is inflated, so the parent class can fill them.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.AttrRes

import de.galvovio.core.R

class StreamRowViewLineupComplete : AbstractStreamRowRelativeLayout {

    override var itemTextView: TextView? = null
    override var minuteTextView: TextView? = null

    /**
     * Both fields stay null until inflation finishes, so anything that reads them before this
     * point sees no views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        itemTextView = findViewById(R.id.streamRowLineupCompleteText)
        minuteTextView = findViewById(R.id.streamRowLineupCompleteMinute)
    }

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
