/*
 * Fills a Twitter-style social stream row from a StreamItemModel by overriding the base row's
 * setters for the account image, name, comment text, live comment, media and network/time line.
 * Media handling runs through setImageAndVideoLink. It shows or hides the image, then wires the
 * play button and image clicks to a URL that is non-null only for video or animated GIF items.
 * Views are looked up by id on each bind, and most lookups use null-safe calls, so a missing view
 * is skipped.
 */
package de.galvovio.core.view.home.streamRows.social

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.viewUtil.VisibilityGlideTarget

class SocialStreamRowViewTwitter :
        SocialStreamRowView {

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Yields the item's externalUrl only when the Twitter payload's media type is "animated_gif"
     * or "video". A null payload, a null type or any other type gives null, which later hides the
     * play button.
     */
    private fun getTweetVideoUrl(model: StreamItemModel): String? {
        var url: String? = null

        if (model.twitterPayload?.streamMediaType != null) {
            when (model.twitterPayload?.streamMediaType) {
                "animated_gif", "video" -> url = model.externalUrl
            }
        }

        return url
    }

    private fun setImageAndVideoLink(model: StreamItemModel) {
        // Returns before any click wiring when the layout has no image view, so in that case the
        // play button's listener and visibility are left untouched.
        if (findViewById<View>(R.id.socialStreamImage) == null) {
            return
        }
        // A null or empty imageUrl hides the image. Otherwise the image is made visible and shows
        // a placeholder while Glide fetches it.
        if (!TextUtils.isEmpty(model.imageUrl)) {
            findViewById<ImageView>(R.id.socialStreamImage)?.let { image ->
                image.visibility = View.VISIBLE

                Glide.with(image)
                    .load(model.imageUrl)
                    .placeholder(R.drawable.loading_placeholder_big)
                    .into(VisibilityGlideTarget(image))
            }
        } else {
            findViewById<View>(R.id.socialStreamImage)?.visibility = View.GONE
        }
        setTweetVideoClickable(model)
    }

    private fun setTweetVideoClickable(model: StreamItemModel) {
        val streamUrl = getTweetVideoUrl(model)
        // The play button and the image both open the same URL, even when it is null for non-video
        // items. Only the button's visibility depends on whether the URL exists.
        findViewById<View>(R.id.socialStreamPlayVideoButton)?.setOnClickListener { openUrlExternal(streamUrl, model) }
        findViewById<View>(R.id.socialStreamImage)?.setOnClickListener { openUrlExternal(streamUrl, model) }
        if (streamUrl != null) {
            findViewById<View>(R.id.socialStreamPlayVideoButton)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.socialStreamPlayVideoButton)?.visibility = View.GONE
        }
    }

    private fun setUserTimeNetwork(model: StreamItemModel) {
        // A username made only of whitespace or control characters counts as empty, so no lone "@"
        // is shown.
        val accountHandle = if (model.accountUsername.trim { it <= ' ' }.isEmpty()) {
            ""
        } else {
            "@" + model.accountUsername
        }

        val timeString = resources.getString(R.string.general_twitter)
        val date = getDateString(model)

        findViewById<TextView>(R.id.socialStreamUserTimeNetwork)?.let {
            // %1s sets a minimum width of one rather than an argument index, so the handle, the
            // date and the network label fill the three slots in that order.
            it.text = String.format("%1s %1s from %2s", accountHandle, date, timeString)
        }
    }

    override fun setLiveFeedComment(data: StreamItemModel) {
        val commentTextView = findViewById<TextView>(R.id.socialStreamCommentText)

        addLiveComment(data, commentTextView)
    }

    override fun setSocialAccountImage(data: StreamItemModel) {
        if (findViewById<View>(R.id.socialStreamProfileImage) == null) {
            return
        }

        findViewById<ImageView>(R.id.socialStreamProfileImage)?.let { image ->
            if (TextUtils.isEmpty(data.profileImageUrl)) {
                Glide.with(image)
                    .load(R.drawable.ic_no_image)
                    .into(VisibilityGlideTarget(image))
            } else {
                Glide.with(image)
                    .load(data.profileImageUrl)
                    .into(VisibilityGlideTarget(image))
            }
        }
    }

    override fun setSocialAccountName(data: StreamItemModel) {
        // A null or empty name becomes "", so the text view is cleared.
        val accountNameAsset = if (!TextUtils.isEmpty(data.accountName)) data.accountName else ""

        findViewById<TextView>(R.id.socialStreamProfileName)?.text = accountNameAsset
    }

    override fun setSocialItemComment(data: StreamItemModel) {
        val spanned: SpannableString = getSpannableMessageWithHighlights(data)

        findViewById<TextView>(R.id.socialStreamText)?.text = spanned
    }

    override fun setSocialItemImage(data: StreamItemModel) {
        setImageAndVideoLink(data)
    }

    override fun setSocialNetworkAndTime(data: StreamItemModel) {
        setUserTimeNetwork(data)
    }

}
