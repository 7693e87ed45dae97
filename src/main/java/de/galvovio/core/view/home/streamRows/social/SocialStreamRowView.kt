/*
 * Base row for social stream items. bind runs the interface's bind and then calls the six
 * SocialStreamCommonView hooks in a fixed order, which subclasses override to fill their views.
 * Helpers let subclasses show or collapse a comment view, shorten a URL to its host, and turn the
 * item text into a SpannableString with mentions, hashtags and URLs made clickable and optionally
 * recoloured. Tapping any highlighted span opens the item's external URL in another activity and
 * sends an analytics click event.
 */
package de.galvovio.core.view.home.streamRows.social

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt

import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.home.streamRows.AbstractStreamRowFrameLayout2

import java.util.regex.Matcher
import java.util.regex.Pattern

open class SocialStreamRowView : AbstractStreamRowFrameLayout2, SocialStreamCommonView {

    /**
     * Matches @-mentions (umlauts and ß allowed), #-hashtags, and http(s) or www links. Each
     * pattern scans the whole text on its own, so their matches may overlap.
     */
    private var highLightRegexes = arrayOf(
            Pattern.compile("@[A-Za-z0-9_\\-äöüß]+"),
            Pattern.compile("#([A-Za-z0-9_-]+)"),
            Pattern.compile("(https?:\\/\\/(?:www\\.|(?!www))[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s]{2,}|www\\.[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s]{2,}|https?:\\/\\/(?:www\\.|(?!www))[a-zA-Z0-9]+\\.[^\\s]{2,}|www\\.[a-zA-Z0-9]+\\.[^\\s]{2,})")
    )

    /**
     * Shows the comment of the stream item in the given text view, or collapses the view if the comment is blank.

     * @param data             the stream model to get the comment from
     * *
     * @param textView         the view that displays the comment
     */

    protected fun addLiveComment(data: StreamItemModel, textView: TextView) {
        // Trimming with it <= ' ' removes spaces and control characters, so a whitespace-only
        // comment collapses the view. When the view is shown, it displays the untrimmed comment.
        val commentCleared = if (data.comment != null) data.comment!!.trim { it <= ' ' } else null

        if (commentCleared != null && commentCleared.length > 0) {
            textView.text = data.comment
            textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            textView.text = ""
            // Height 0 collapses the view but keeps it in the hierarchy; the existing layout
            // params are changed in place, so the view must already have them.
            textView.layoutParams.height = 0
        }
    }

    /**
     * Subclasses return a colour to tint highlighted spans; the default null leaves the
     * ClickableSpan's own link styling.
     */
    @ColorInt
    open fun getCustomSpanColor(): Int? {
        return null
    }

    protected fun getSpannableMessageWithHighlights(data: StreamItemModel): SpannableString {
        val normalSpan = SpannableString(data.text)
        val textSpannableList = ArrayList<IntArray>()
        // Each matcher keeps its own position over the same text, so every pattern finds all of
        // its matches from the start.
        val matchers = ArrayList<Matcher>(highLightRegexes.size)
        for (p in highLightRegexes) {
            matchers.add(p.matcher(normalSpan))
        }
        for (m in matchers) {
            // For the text "Hi @anna #goal", the mention pattern adds [3, 8] and the hashtag
            // pattern adds [9, 14].
            while (m.find()) {
                textSpannableList.add(intArrayOf(m.start(), m.end()))
            }
        }

        for (singleSpan in textSpannableList) {
            // The click opens data.externalUrl rather than the matched text, so a tapped hashtag
            // still leads to the item's URL, and a tap does nothing when that URL is null. Taps
            // only reach onClick if the TextView has a movement method such as LinkMovementMethod.
            normalSpan.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    if (data.externalUrl != null) {
                        openUrlExternal(data.externalUrl, data)
                    }
                }
            }, singleSpan[0], singleSpan[1],
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // getCustomSpanColor is called twice per span, so an override must return the same
            // value on both calls.
            if (getCustomSpanColor() != null) {
                normalSpan.setSpan(ForegroundColorSpan(getCustomSpanColor()!!), singleSpan[0], singleSpan[1], Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return normalSpan
    }

    protected fun getSplitURLString(externalUrl: String, hintText: String): String {
        val urlSplit = externalUrl.split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (urlSplit.size > 1) {
            val splitURL = urlSplit[1].split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (splitURL.size > 0)
                return splitURL[0]
            else
                return "Link"
        }
        return hintText
    }

    /**
     * Returns without doing anything if either argument is null. The activity is started from the
     * socialStreamImage view's context, so without that view no browser opens, but the tracking
     * event is still sent.
     */
    protected open fun openUrlExternal(externalUrl: String?, streamItem: StreamItemModel?) {
        L.d("social stream rowView openUrlExternal()--> " + externalUrl)
        if (externalUrl == null || streamItem == null) {
            return
        }
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(externalUrl)
        findViewById<View>(R.id.socialStreamImage)?.context?.startActivity(browserIntent)
        // The label joins the network name and the social payload id with ": ", and a missing
        // payload puts the text null in the label.
        EbAnalyticsTracking.instance().trackClickEvent("Content Interaction", "View", streamItem.extractedSocialNetworkName + ": " + streamItem.socialPayload?.id)
    }

    /**
     * The qualified super call runs the interface's bind instead of the frame-layout base's. The
     * hooks then run in this order, so later hooks see the views the earlier ones have set.
     */
    override fun bind(data: StreamItemModel) {
        super<SocialStreamCommonView>.bind(data)
        setSocialNetworkAndTime(data)
        setSocialAccountImage(data)
        setSocialAccountName(data)
        setSocialItemImage(data)
        setSocialItemComment(data)
        setLiveFeedComment(data)
    }

    // ---------------------- Construction / initialization ------------------------------------------
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

}
