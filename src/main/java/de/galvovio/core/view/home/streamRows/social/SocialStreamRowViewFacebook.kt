/*
 * Binds one Facebook stream item into a social row. The overrides fill the profile picture, name,
 * body text, live comment, optional image and the handle/time/network line, each skipping or
 * hiding a child view when the view or its data is absent. bind runs super.bind first and then
 * chooses between the video controls and a link field. The video and link paths share the image
 * click listener and the link field's visibility, which are reset before a branch is chosen.
 */
package de.galvovio.core.view.home.streamRows.social

import android.content.Context
import android.text.Html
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

class SocialStreamRowViewFacebook : SocialStreamRowView {

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * A non-empty videoUrl takes priority over the payload link. The link field is hidden first, so
     * only the link branch can show it again.
     */
    private fun setClickableIfContainsVideo(model: StreamItemModel) {

        // Resetting both before the branch means a model without a video does not keep the link
        // visibility or image listener left from an earlier bind of this view.
        findViewById<View?>(R.id.socialStreamLink)?.visibility = View.GONE
        findViewById<View?>(R.id.socialStreamImage)?.setOnClickListener(null)

        val uriLink = model.facebookPayload?.link
        val uriFull = model.videoUrl ?: ""

        when {
            // Only a non-empty videoUrl lands here; both click listeners are attached.
            !TextUtils.isEmpty(model.videoUrl) -> {
                // In this branch uriFull equals the non-empty videoUrl, so the play button becomes
                // visible and both the button and the image open that URL.
                val isNotEmpty = (!TextUtils.isEmpty(uriFull))
                findViewById<View?>(R.id.socialStreamPlayVideoButton)?.visibility = if (isNotEmpty) View.VISIBLE else View.GONE
                findViewById<View?>(R.id.socialStreamPlayVideoButton)?.setOnClickListener {
                    openUrlExternal(uriFull, model)
                }
                findViewById<View?>(R.id.socialStreamImage)?.setOnClickListener {
                    openUrlExternal(uriFull, model)
                }
            }
            // Reached only when videoUrl is null or empty, so a post with both a video and a link shows
            // only the video controls.
            uriLink != null -> {
                findViewById<View?>(R.id.socialStreamPlayVideoButton)?.visibility = View.GONE
                // A non-null but empty link still lands here and is hidden again inside
                // setLinkTextField.
                setLinkTextField(uriLink, model)
            }
            else -> {
                findViewById<View?>(R.id.socialStreamPlayVideoButton)?.visibility = View.GONE
                findViewById<View?>(R.id.socialStreamLink)?.visibility = View.GONE
            }
        }
    }

    private fun setImage(model: StreamItemModel) {

        if (findViewById<View?>(R.id.socialStreamImage) == null) {
            return
        }

        // A null or empty imageUrl hides the view instead of loading, so the placeholder appears
        // only for rows that have a picture.
        val hasImageToLoad = !TextUtils.isEmpty(model.imageUrl)
        if (hasImageToLoad) {
            findViewById<ImageView?>(R.id.socialStreamImage)?.let {
                it.visibility = View.VISIBLE
                Glide.with(it)
                        .load(model.imageUrl)
                        .placeholder(R.drawable.loading_placeholder_big)
                        .into(VisibilityGlideTarget(it))
            }
        } else {
            findViewById<View?>(R.id.socialStreamImage)?.visibility = View.GONE
        }
    }

    private fun setLinkTextField(uriString: String, model: StreamItemModel) {

        findViewById<TextView?>(R.id.socialStreamLink)?.text = ""

        // setup the link field ONLY if there is a link
        if (TextUtils.isEmpty(uriString)) {
            findViewById<View?>(R.id.socialStreamLink)?.visibility = View.GONE
        } else {
            findViewById<View?>(R.id.socialStreamLink)?.visibility = View.VISIBLE
            // setup the link text element
            val formattedLink =
                    Html.fromHtml(
                            "<a href='" + uriString + "'>" + getSplitURLString(uriString, "") + "</a>"
                    )
            // The anchor's href is the full URL while its visible label comes from
            // getSplitURLString; fromHtml turns the markup into styled text.
            findViewById<TextView?>(R.id.socialStreamLink)?.text = formattedLink
            // A tap anywhere on the text view goes through openUrlExternal with the full
            // uriString.
            findViewById<View?>(R.id.socialStreamLink)?.setOnClickListener {
                openUrlExternal(uriString, model)
            }
        }
    }

    override fun setLiveFeedComment(data: StreamItemModel) {

        // Rows whose layout lacks the comment view are skipped, so addLiveComment only receives a
        // found view.
        if (findViewById<View?>(R.id.socialStreamCommentText) == null) {
            return
        }

        addLiveComment(
                data,
                findViewById<TextView>(R.id.socialStreamCommentText)
        )
    }

    override fun setSocialAccountImage(data: StreamItemModel) {

        if (findViewById<View?>(R.id.socialStreamProfileImage) == null) {
            return
        }
        // ic_no_image shows while the profile image load is pending.
        Glide.with(findViewById<View>(R.id.socialStreamProfileImage))
                .load(data.profileImageUrl)
                .placeholder(R.drawable.ic_no_image)
                .into(VisibilityGlideTarget(findViewById<ImageView>(R.id.socialStreamProfileImage)))
    }

    override fun setSocialAccountName(data: StreamItemModel) {

        findViewById<TextView?>(R.id.socialStreamProfileName)?.text =
                data.accountName
    }

    override fun setSocialItemComment(data: StreamItemModel) {

        val spannableMessage: SpannableString = getSpannableMessageWithHighlights(data)

        findViewById<TextView?>(R.id.socialStreamText)?.text = spannableMessage
        findViewById<TextView?>(R.id.socialStreamText)?.setLinksClickable(true)
    }

    override fun setSocialItemImage(data: StreamItemModel) {
        setImage(data)
    }

    override fun setSocialNetworkAndTime(data: StreamItemModel) {
        // An empty or whitespace-only username gives no handle; trimming with it <= ' ' also
        // strips control characters.
        val accountName =
                if (data.accountUsername.trim { it <= ' ' }.isEmpty()) ""
                else "@" + data.accountUsername
        val facebook = resources.getString(R.string.general_facebook)
        val dateString: String = getDateString(data)
        // %1s is a minimum width of one, not an argument index, so the three values fill in order:
        // username club, date D and network F give @club D from F, and an empty handle leaves a
        // leading space.
        findViewById<TextView?>(R.id.socialStreamUserTimeNetwork)?.text =
                String.format("%1s %1s from %2s", accountName, dateString, facebook)
    }

    override fun bind(data: StreamItemModel) {
        // The video-or-link wiring runs after super.bind, so its visibility and listener choices
        // come last.
        super.bind(data)
        setClickableIfContainsVideo(data)
    }
}
