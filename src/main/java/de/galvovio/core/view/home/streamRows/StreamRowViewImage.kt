/*
 * Shows an image stream item: headline, category name and a teaser that is either a static picture
 * loaded with Glide or an animated GIF fetched through GifProvider. GIF downloads complete
 * asynchronously through the GifFetchListener callbacks. waitingGifUrl records the URL still
 * pending, so that removeGifImage, run on detach, can stop the playing drawable and unsubscribe
 * from that download. The static and GIF views are toggled so that at most one is visible after a
 * bind.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.GifProvider
import de.galvovio.core.view.viewUtil.DateTextView
import pl.droidsonroids.gif.GifDrawable

class StreamRowViewImage : AbstractStreamRowFrameLayout2, GifProvider.GifFetchListener {
    override lateinit var publishedAtView: DateTextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Holds the URL of a GIF download that was requested but not yet answered. It is null when
     * nothing is pending and is cleared on success, failure, a switch to a static image, or
     * hiding.
     */
    private var waitingGifUrl: String? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        publishedAtView = findViewById(R.id.galleryDateCreated)
    }

    private fun hideImageViews() {
        waitingGifUrl = null
        findViewById<View>(R.id.galleryTeaserGifImage).visibility = View.GONE
        findViewById<View>(R.id.galleryTeaserImage).visibility = View.GONE
    }

    private fun setImage(imageUrl: String) {
        findViewById<View>(R.id.galleryTeaserGifImage).visibility = View.GONE
        val imgView = findViewById<ImageView>(R.id.galleryTeaserImage)
        if (imgView != null) {
            imgView.visibility = View.VISIBLE

            Glide.with(imgView)
                .load(imageUrl)
                .placeholder(R.drawable.loading_placeholder_big)
                .into(imgView)
        }
    }

    private fun setImageOrGIf(imageUrl: String?) {
        if (imageUrl != null) {
            // For a GIF, the bytes arrive later in onGifFetched; until then the GIF view is
            // visible with whatever drawable it already holds.
            if (GifProvider.isGif(imageUrl)) {
                findViewById<View>(R.id.galleryTeaserGifImage).visibility = View.VISIBLE
                findViewById<View>(R.id.galleryTeaserImage).visibility = View.GONE
                GifProvider.getInstance().fetchGif(imageUrl, this)
                waitingGifUrl = imageUrl
            } else {
                waitingGifUrl = null
                setImage(imageUrl)
            }
        } else {
            hideImageViews()
        }
    }

    override fun onGifFetchFailed() {
        waitingGifUrl = null
    }

    override fun onGifFetched(byteArray: ByteArray) {
        // Decodes the downloaded bytes into an animated drawable and starts playback right away.
        val gifDrawable = GifDrawable(byteArray)
        findViewById<ImageView>(R.id.galleryTeaserGifImage).setImageDrawable(gifDrawable)
        gifDrawable.start()
        waitingGifUrl = null
    }

    override fun onDetachedFromWindow() {
        // Stops the animation and drops any pending download once the row leaves the window.
        removeGifImage()
        super.onDetachedFromWindow()
    }

    fun removeGifImage() {
        // Only a visible GIF view can hold a playing drawable or a pending download, so in any
        // other state the method returns at once.
        if (findViewById<View>(R.id.galleryTeaserGifImage).visibility != View.VISIBLE) {
            return
        }

        val oldDrawable = findViewById<ImageView>(R.id.galleryTeaserGifImage).getDrawable()
        if (oldDrawable != null && oldDrawable is GifDrawable) {
            val gif = oldDrawable as GifDrawable
            gif.stop()
            findViewById<ImageView>(R.id.galleryTeaserGifImage).setImageDrawable(null)
        }

        if (waitingGifUrl != null) {
            GifProvider.getInstance().unsubscribeFromDownload(waitingGifUrl!!, this)
            waitingGifUrl = null
        }
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        findViewById<TextView>(R.id.galleryHeadline).text =
                data.comment

        // The payload URL takes precedence over the plain imageUrl; with neither present, both
        // image views are hidden.
        if (data.imagePayload != null) {
            setImageOrGIf(data.imagePayload!!.url)
        } else if (data.imageUrl != null) {
            setImageOrGIf(data.imageUrl)

        } else {
            hideImageViews()
        }
        findViewById<TextView>(R.id.itemCategory).text = data.type?.name
    }
}
