/*
 * Binds the two text views of a stream row once inflation finishes, so the properties this class
 * overrides from the relative-layout base refer to the inflated views.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.AttrRes

import de.galvovio.core.R

open class StreamRowViewTimeTable : AbstractStreamRowRelativeLayout {
    // ########################### View declaration
    override lateinit var itemTextView: TextView
    override lateinit var minuteTextView: TextView

    // ###################### Construction / initialization

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}


    /**
     * Both lateinit properties are only assigned here, so reading them before inflation completes
     * throws, and the layout must contain both ids.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        itemTextView = findViewById<TextView>(R.id.streamRowComment_txt)
        minuteTextView = findViewById<TextView>(R.id.streamRowComment_minute)
    }

}
