/*
 * Wires a comment row's text and minute views, found once inflation has finished, into the base
 * class's nullable properties, and adds no binding beyond what the base class does.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.AttrRes
import de.galvovio.core.R

class StreamRowViewComment : AbstractStreamRowRelativeLayout {

    override var itemTextView: TextView? = null
    override var minuteTextView: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        itemTextView = findViewById(R.id.streamRowComment_txt)
        minuteTextView = findViewById(R.id.streamRowComment_minute)
    }
}
