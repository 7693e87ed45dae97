/*
 * Binds one Instagram graph stream item into a social row, choosing picture and play controls by
 * the payload's mediaType. For IMAGE the item's imageUrl is loaded. For VIDEO the payload
 * thumbnail is loaded, and only when that thumbnail exists are the play button and image wired to
 * open externalUrl. Any other or missing type hides the image. Each type's helper returns the URL
 * to load or null, and setImageAndVideoLink then loads it with Glide or hides the view.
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
import de.galvovio.core.network.model.stream.StreamItemGraphInstagramSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.viewUtil.VisibilityGlideTarget

class SocialStreamRowViewGraphInstagram : SocialStreamRowView {

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun getInstagramVideoUrl(model: StreamItemModel): String? {

        // Only the VIDEO media type yields a URL, namely externalUrl; a null payload or any other
        // type gives null.
        val videoUrl: String? = when (model.graphInstagramPayload?.mediaType) {
            StreamItemGraphInstagramSource.MediaType.VIDEO -> {
                val videoUrl = model.externalUrl
                videoUrl
            }
            else -> {
                null
            }
        }

        return videoUrl
    }

    private fun setImageAndVideoLink(model: StreamItemModel) {

        // Without an image view nothing below runs, so neither the thumbnail nor the play button
        // is set up.
        if (findViewById<View?>(R.id.socialStreamImage) == null) {
            return
        }

        // if the network supplies a video url, we still set a thumbnail if there is one
        // and make it clickable so that the user can open the video externally
        val imageUrl = when (model.graphInstagramPayload?.mediaType) {
            StreamItemGraphInstagramSource.MediaType.IMAGE -> {
                setImageLink(model)
            }
            StreamItemGraphInstagramSource.MediaType.VIDEO -> {
                setVideoLink(model)
            }
            else -> {
                null
            }
        }

        // A null helper result, or an unknown or null mediaType, hides the image. For example, a
        // VIDEO item with an empty thumbnailUrl ends here as GONE, and its play button is not
        // touched.
        if (imageUrl != null) {
            // Load Image
            findViewById<View?>(R.id.socialStreamImage)?.visibility = View.VISIBLE
            Glide.with(findViewById<View>(R.id.socialStreamImage))
                    .load(imageUrl)
                    .placeholder(R.drawable.loading_placeholder_big)
                    .into(VisibilityGlideTarget(findViewById<ImageView>(R.id.socialStreamImage)))

        } else {
            findViewById<View?>(R.id.socialStreamImage)?.visibility = View.GONE
        }
    }

    private fun setImageLink(model: StreamItemModel): String? {

        val hasImageToLoad = !TextUtils.isEmpty(model.imageUrl)
        val linkForImage: String?

        if (hasImageToLoad) {
            // The view is made visible here already, and the caller sets it visible again before
            // loading.
            findViewById<View?>(R.id.socialStreamImage)?.visibility = View.VISIBLE
            linkForImage = model.imageUrl
        } else {
            linkForImage = null
        }
        return linkForImage
    }

    private fun setInstagramVideoClickable(model: StreamItemModel) {
        // Both listeners capture this possibly null URL and pass it to openUrlExternal unchanged.
        val videoUrl = getInstagramVideoUrl(model)

        // make the play button open the video externally
        findViewById<View?>(R.id.socialStreamPlayVideoButton)?.setOnClickListener {
            openUrlExternal(videoUrl, model)
        }

        // also make the image open the video externally when clicked
        findViewById<View?>(R.id.socialStreamImage)?.setOnClickListener {
            openUrlExternal(videoUrl, model)
        }

        // Only null hides the play button; an empty but non-null externalUrl still shows it.
        when (videoUrl) {
            null -> { // no video url -> hide the play button
                findViewById<View?>(R.id.socialStreamPlayVideoButton)?.visibility =
                        View.GONE
            }
            else -> { // show play button :-)
                findViewById<View?>(R.id.socialStreamPlayVideoButton)?.visibility =
                        View.VISIBLE
            }
        }
    }

    private fun setUserTimeNetwork(model: StreamItemModel) {
        val accountName =
                if (model.accountUsername.trim { it <= ' ' }.isEmpty()) ""
                else "@" + model.accountUsername
        val instagram = resources.getString(R.string.general_instagram)
        val dateString: String = getDateString(model)

        // The same rule as the Facebook row applies: a blank username gives no @ handle, and each
        // %1s is a width of one, so values fill in order, e.g. @club D from F.
        findViewById<TextView?>(R.id.socialStreamUserTimeNetwork)?.text =
                String.format("%1s %1s from %2s", accountName, dateString, instagram)
    }

    private fun setVideoLink(model: StreamItemModel): String? {

        var thumbUrl: String? = null

        // setInstagramVideoClickable runs only when a thumbnail exists, so a video without one
        // gets no click wiring and its image is hidden by the caller.
        if (!TextUtils.isEmpty(model.graphInstagramPayload?.thumbnailUrl)) {
            // show thumbnail in video image window and set play button for external playback
            setInstagramVideoClickable(model)
            thumbUrl = model.graphInstagramPayload?.thumbnailUrl
        }

        return thumbUrl
    }

    override fun setLiveFeedComment(data: StreamItemModel) {
        addLiveComment(
                data,
                findViewById<TextView>(R.id.socialStreamCommentText)
        )
    }

    override fun setSocialAccountImage(data: StreamItemModel) {

        if (findViewById<View?>(R.id.socialStreamProfileImage) == null) {
            return
        }

        // render profile image
        val profileImage: ImageView = findViewById(R.id.socialStreamProfileImage)
        // An empty or null URL loads the ic_no_image drawable directly rather than using it as a
        // placeholder.
        if (TextUtils.isEmpty(data.profileImageUrl)
        ) {
            Glide.with(profileImage).load(R.drawable.ic_no_image).into(profileImage)
        } else {
            Glide.with(profileImage).load(data.profileImageUrl).into(profileImage)
        }
    }

    override fun setSocialAccountName(data: StreamItemModel) {

        // render account name next to image
        val accountName = if (!TextUtils.isEmpty(data.accountName)) data.accountName else ""
        // A null or empty name becomes an empty string, so text from an earlier bind is replaced.
        findViewById<TextView?>(R.id.socialStreamProfileName)?.text = accountName
    }

    override fun setSocialItemComment(data: StreamItemModel) {
        val spannableMessage: SpannableString = getSpannableMessageWithHighlights(data)
        // The found view is cast to TextView, so a view of another type under this id would throw
        // ClassCastException.
        findViewById<View?>(R.id.socialStreamText)?.let { (it as TextView).text = spannableMessage }
    }

    override fun setSocialItemImage(data: StreamItemModel) {
        setImageAndVideoLink(data)
    }

    override fun setSocialNetworkAndTime(data: StreamItemModel) {
        setUserTimeNetwork(data)
    }
}
