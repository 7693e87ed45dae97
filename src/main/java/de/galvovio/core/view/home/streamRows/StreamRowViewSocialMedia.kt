/*
 * Fills a social-media stream row from a StreamItemModel of Facebook or tweet type; other types
 * only log warnings where a type is required. bind checks for a context and then, in a fixed
 * order, sets the service name and icon, a username/time/service line, profile image and name, the
 * highlighted message, optional image, video button and link, and finally calls a colour hook. The
 * message gets one style span per regex match for @names, #tags and http(s) URLs. Tapping the
 * image opens the extracted video URL through a VIEW intent after logging an analytics click
 * event. Subclasses can override the link, profile name, user/time line and colour steps.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import java.util.Calendar
import java.util.regex.Pattern

open class StreamRowViewSocialMedia : AbstractStreamRowFrameLayout2 {

    /**
     * Each pattern is run over the whole text on its own, so overlapping matches (for example a
     * #tag inside a URL) each get a span of the same style.
     */
    private val highLightRegexes = arrayOf(
            Pattern.compile("@[A-Za-z0-9_-]+"),
            Pattern.compile("#([A-Za-z0-9_-]+)"),
            Pattern.compile("(https?:\\/\\/)([\\da-zA-Z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w\\.-]*)*\\/?")
    )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    @StringRes
    private fun getSocialMediaServiceNameResId(model: StreamItemModel): Int {
        // Maps the two supported types to their display-name string resource; every other type
        // falls through to 0.
        when (model.type) {
            StreamItemModel.StreamItemType.FACEBOOK -> return R.string.general_facebook
            StreamItemModel.StreamItemType.TWEET -> return R.string.general_twitter
            else -> {}
        }
        return 0
    }

    private fun getSpannableMessageWithHighlights(model: StreamItemModel): SpannableString {
        val spannableString = SpannableString(model.text)
        val matches = ArrayList<IntArray>()
        // Each matcher collects [start, end) pairs; for "Hi @bob #goal" that gives 3..7 for the
        // name and 8..13 for the tag.
        val matchers = highLightRegexes.map { it.matcher(spannableString) }
        for (m in matchers) {
            while (m.find()) {
                val match = intArrayOf(m.start(), m.end())
                matches.add(match)
            }
        }

        //highlight usernames, hashtags and links
        for (match in matches) {
            // INCLUSIVE_EXCLUSIVE makes text inserted at a span's start join the span and text
            // inserted at its end stay outside it; these spans only change appearance and add no
            // click handling.
            spannableString.setSpan(
                    TextAppearanceSpan(context, R.style.streamRow_social_txt_contentHighlighted),
                    match[0],
                    match[1],
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Keeps the host, the text between "://" and the first "/". If the URL has no "://",
     * defaultname comes back unchanged.
     */
    private fun getSplitURLString(url: String, defaultname: String): String {
        var defaultname = defaultname

        val splitUrl = url.split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (splitUrl.size > 1) {
            val finalUrl = splitUrl[1]
            val splitUrlString = finalUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            defaultname = if (splitUrlString.size > 0)
                splitUrlString[0]
            else
                "Link"
        }

        return defaultname
    }

    private fun openExternalVideoUrl(url: String, model: StreamItemModel) {
        val viewIntent = Intent(
                "android.intent.action.VIEW",
                Uri.parse(url)
        )
        // The click is tracked before the activity starts. If socialPayload is null, the label
        // ends in the text "null".
        EbAnalyticsTracking.instance().trackClickEvent(
                "Content Interaction", "View",
                model.extractedSocialNetworkName + ": " + model.socialPayload?.id
        )
        context?.startActivity(viewIntent)
    }

    private fun setFacebookLinkText(model: StreamItemModel) {
        setLinkTextField(model.extractedLinkUrl)
    }

    private fun setImage(model: StreamItemModel) {
        if (model.imageUrl != null) {
            // Glide shows the placeholder while loading. The inner findViewById on the ImageView
            // itself returns that same view, because its own id matches.
            findViewById<ImageView>(R.id.socialStreamImage)?.let {
                it.visibility = View.VISIBLE
                Glide.with(it).load(model.imageUrl).placeholder(R.drawable.loading_placeholder_big)
                        .into(it.findViewById<ImageView>(R.id.socialStreamImage))
            }
        } else {
            // With no image URL the view is removed from layout, not just hidden, so the row
            // collapses.
            findViewById<View>(R.id.socialStreamImage)?.visibility = View.GONE
        }
    }

    private fun setLinkTextField(url: String?) {
        if (url != null && url.isNotEmpty()) {
            findViewById<View>(R.id.socialStreamLink)?.visibility = View.VISIBLE
            val result = Html.fromHtml("<a href='$url'>" + getSplitURLString(url, "") + "</a>")
            findViewById<TextView>(R.id.socialStreamLink)?.text = result
        } else {
            findViewById<View>(R.id.socialStreamLink)?.visibility = View.GONE
            // The text is cleared as well as hidden, so no link from a previously bound item stays
            // in the view.
            findViewById<TextView>(R.id.socialStreamLink)?.text = ""
        }
    }

    private fun setMessageText(model: StreamItemModel) {
        val messageWithHighLights = getSpannableMessageWithHighlights(model)
        findViewById<TextView>(R.id.socialStreamText)?.text = messageWithHighLights
        // LinkMovementMethod lets taps on any link spans in the message text be handled.
        findViewById<TextView>(R.id.socialStreamText)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setProfileImage(model: StreamItemModel) {
        // Returns early if the view is missing from the layout or the URL is empty; in that case
        // the view keeps whatever image it already had.
        if (findViewById<View>(R.id.socialStreamProfileImage) == null) return
        if (TextUtils.isEmpty(model.profileImageUrl)) return
        val profileImage = findViewById<ImageView>(R.id.socialStreamProfileImage)
        Glide.with(profileImage).load(model.profileImageUrl).into(profileImage)
    }

    private fun setSocialStreamServiceName(model: StreamItemModel) {
        when (model.type) {
            StreamItemModel.StreamItemType.FACEBOOK -> {
                findViewById<TextView>(R.id.socialStreamServiceName)?.setText(R.string.general_facebook)
                // The icon is placed on the start side with its intrinsic size; 0 means no
                // drawable for the other three sides.
                findViewById<TextView>(R.id.socialStreamServiceName)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook_small, 0, 0, 0)
            }
            StreamItemModel.StreamItemType.TWEET -> {
                findViewById<TextView>(R.id.socialStreamServiceName)?.setText(R.string.general_twitter)
                findViewById<TextView>(R.id.socialStreamServiceName)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_twitter_small, 0, 0, 0)
            }
            else -> L.w("Social stream service name cannot be set: " + model.type)
        }
    }

    private fun setTwitterLinkText(model: StreamItemModel) {
        //twitter links are not shown
        findViewById<View>(R.id.socialStreamLink)?.visibility = View.GONE
    }

    private fun setVideoUrl(model: StreamItemModel) {
        val videoUrl = model.extractedVideoUrl
        // The play button is shown only for a non-empty video URL.
        findViewById<View>(R.id.socialStreamPlayVideoButton)?.visibility =
                if (TextUtils.isEmpty(videoUrl)) View.GONE else View.VISIBLE
        // The listener is set even without a video URL; openUrlExternal returns on null or empty.
        findViewById<View>(R.id.socialStreamImage)?.setOnClickListener { openUrlExternal(videoUrl, model) }
    }

    protected fun getCreatedTime(data: StreamItemModel): Calendar? {
        return data.socialPayload?.createdTime
    }

    protected fun openUrlExternal(url: String?, data: StreamItemModel) {
        if (url.isNullOrEmpty()) return
        openExternalVideoUrl(url, data)
    }

    /**
     * An empty hook, called last in bind, so overrides can restyle a row whose content is already
     * set.
     */
    protected open fun setColorsForSocialType(type: StreamItemModel.StreamItemType?) {

    }


    protected open fun setLink(data: StreamItemModel) {
        when (data.type) {
            StreamItemModel.StreamItemType.FACEBOOK -> setFacebookLinkText(data)
            StreamItemModel.StreamItemType.TWEET -> setTwitterLinkText(data)
            else -> L.w("Cannot set link for social stream item: " + data.type)
        }
    }

    protected open fun setProfileNameTextView(data: StreamItemModel) {
        findViewById<TextView>(R.id.socialStreamProfileName)?.text = data.accountName
    }

    protected open fun setUserTimeNetwork(context: Context, data: StreamItemModel) {
        // The emptiness check uses the trimmed name, but the "@" prefix is added to the untrimmed
        // value.
        val username = data.accountUsername.trim { it <= ' ' }
        val formattedUsername = if (username.isEmpty()) "" else "@" + data.accountUsername
        val serviceName = context.getString(getSocialMediaServiceNameResId(data))
        val createdTimeString = getDateString(data)

        findViewById<TextView>(R.id.socialStreamUserTimeNetwork)?.let {
            // The "%1s" specifiers are not positional; each one takes the next argument and pads
            // it to a minimum width of 1. An empty username, "12:30" and "Twitter" give "  12:30
            // from Twitter".
            it.text = String.format("%1s %1s from %2s", formattedUsername, createdTimeString, serviceName)
        }
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        // The local val lets the nullable context be smart-cast for setUserTimeNetwork; the check
        // ends binding before any view is touched.
        val context = context
        if (context == null) {
            L.w(this, "Tried to bind out of lifecycle. Aborted. Investigate.")
            return
        }
        setSocialStreamServiceName(data)
        setUserTimeNetwork(context, data)
        setProfileImage(data)
        setProfileNameTextView(data)
        setMessageText(data)
        setImage(data)
        // setVideoUrl attaches the click listener to the image view that setImage has just shown
        // or hidden.
        setVideoUrl(data)
        setLink(data)
        setColorsForSocialType(data.type)
    }
}
