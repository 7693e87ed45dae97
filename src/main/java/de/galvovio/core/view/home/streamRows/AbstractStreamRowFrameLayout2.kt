/*
 * Frame-layout base for stream rows that, unlike its sibling base, subscribes itself to the app
 * event bus and offers a relative "time ago" label built from a social payload's creation time.
 * Registration happens after inflation and again on every attach, and unregistration happens on
 * detach. The bind overrides only pass through to the IStreamRowView defaults, so subclasses can
 * extend them.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.LocaleUtils
import de.galvovio.core.view.EmptyDummyEvent
import de.galvovio.core.view.viewUtil.DateTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

abstract class AbstractStreamRowFrameLayout2 : FrameLayout, IStreamRowView {

    override var streamCommentView: View? = null

    override val minuteTextView: TextView? = null
    override val itemTextView: TextView? = null
    override val publishedAtView: DateTextView? = null


    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first registration happens as soon as the view is inflated, before it is attached to
        // any window.
        Bus.register(this)
        streamCommentView = findViewById(R.id.streamCommentView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again on every attach, so a view that was detached and then reattached
        // receives events once more.
        Bus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the bus on detach stops the bus from delivering events to a view that is off
        // screen.
        Bus.unregister(this)
    }

    @Subscribe
    fun onEmptyEvent(event: EmptyDummyEvent) {
    } //dummy method for eventBus

    override fun bindMinute(model: StreamItemModel?) {
        super.bindMinute(model)
    }

    override fun bindPublishedAt(model: StreamItemModel?) {
        super.bindPublishedAt(model)
    }

    /**
     * Returns an English relative age such as "3 hours ago". It returns an empty string if the
     * creation time is missing or cannot be parsed, in which case the error is logged.
     */
    protected fun getDateString(data: StreamItemModel): String {
        var s: String = ""

        val cal: Calendar? = data.getSocialPayload()?.getCreatedTime()

        try {
            var date: Date? = null
            // Round-trips the Calendar through Date.toString (always English), which this pattern mirrors. A null
            // payload gives the text "null", the parse throws, and the label stays empty.
            date = SimpleDateFormat(
                "EEE MMM dd HH:mm:ss z yyyy",
                java.util.Locale.US
            ).parse(cal?.getTime().toString())

            val now = Date()

            // The parse either returns a date or throws into the catch below, so the assertion
            // holds whenever this line is reached.
            val diffSeconds = TimeUnit.MILLISECONDS.toSeconds(now.time - (date!!.time))
            val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(now.time - (date.time))
            val diffHours = TimeUnit.MILLISECONDS.toHours(now.time - (date.time))
            val diffDays = TimeUnit.MILLISECONDS.toDays(now.time - (date.time))
            // Integer division rounds down, so 20 days gives 2 weeks.
            val weeks = diffDays / 7

            // The first matching branch wins. For example, 90 s gives diffMinutes 1 and "1 minute
            // ago"; 3 h 10 min gives "3 hours ago"; 10 days gives "1 week ago"; 20 days falls
            // through to "2 weeks ago".
            if (diffSeconds < 60) {
                s = "$diffSeconds seconds ago"
            } else if (diffSeconds >= 60 && diffMinutes == 1L) {
                s = "1 minute ago"
            } else if (diffMinutes >= 2 && diffMinutes < 60) {
                s = "$diffMinutes minutes ago"
            } else if (diffMinutes >= 60 && diffHours == 1L) {
                s = "1 hour ago"
            } else if (diffHours < 24) {
                s = "$diffHours hours ago"
            } else if (diffHours >= 24 && diffDays == 1L) {
                s = "1 day ago"
            } else if (diffDays < 7) {
                s = "$diffDays days ago"
            } else if (diffDays >= 7 && diffDays < 14) {
                s = "1 week ago"
            } else {
                s = "$weeks weeks ago"
            }
        } catch (e: Exception) {
            L.e("AbstractStreamRowFrameLayout2 getDateString: $e")

        }

        return s
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
    }

}
