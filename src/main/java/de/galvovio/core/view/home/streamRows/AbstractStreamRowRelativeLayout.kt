/*
 * Relative-layout counterpart of the frame-layout stream row base. After inflation it finds its
 * comment child and exposes itself as the live content presenter container. Its minute, text and
 * published-at views are null, so the shared binding leaves them alone unless a subclass supplies
 * them.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import de.galvovio.core.R
import de.galvovio.core.advertising.LiveContentPresenterHolder
import de.galvovio.core.view.viewUtil.DateTextView

abstract class AbstractStreamRowRelativeLayout : RelativeLayout, IStreamRowView,
    LiveContentPresenterHolder{

    override var liveContentPresenterContainerImpl: View? = null
    override var streamCommentView: View? = null

    override val minuteTextView: TextView? = null
    override val itemTextView: TextView? = null
    override val publishedAtView: DateTextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        streamCommentView = findViewById(R.id.streamCommentView)
        // Set only after inflation, so before onFinishInflate runs the container reads as null.
        liveContentPresenterContainerImpl = this
    }
}
