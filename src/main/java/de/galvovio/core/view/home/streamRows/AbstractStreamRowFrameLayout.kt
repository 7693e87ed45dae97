/*
 * Frame-layout base for stream rows that, once inflated, finds its comment child and registers
 * itself as the live content presenter container. The minute, text and published-at views are null
 * here, so the default IStreamRowView binding skips them unless a subclass overrides them.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import de.galvovio.core.R
import de.galvovio.core.advertising.LiveContentPresenterHolder
import de.galvovio.core.view.viewUtil.DateTextView

abstract class AbstractStreamRowFrameLayout : FrameLayout, IStreamRowView,
    LiveContentPresenterHolder {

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
        // Children exist only after inflation finishes. If the layout lacks this id, the field
        // stays null and comment binding is skipped.
        streamCommentView = findViewById(R.id.streamCommentView)
        liveContentPresenterContainerImpl = this
    }

}
