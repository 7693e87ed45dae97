/*
 * Shows a gallery teaser row. The date view is found once inflation has finished and is exposed to
 * the base class. `bind` loads the gallery's first image with Glide behind a loading placeholder
 * and sets the headline from the gallery title.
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
import de.galvovio.core.util.L
import de.galvovio.core.view.viewUtil.DateTextView

open class StreamRowViewGallery : AbstractStreamRowFrameLayout2 {

    override lateinit var publishedAtView: DateTextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        publishedAtView = findViewById(R.id.galleryDateCreated)
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)

        if (context == null) {
            L.w(this, "Tried to bind out of lifecycle. Aborted. Investigate.")
            return
        }

        // Without a gallery payload the image and headline are left as they were.
        val galleryPayload = data.galleryPayload ?: return

        // Only the first image is used; a null or empty image list, or a null URL, skips the load
        // entirely.
        galleryPayload.images?.getOrNull(0)?.url
                ?.let {
                    Glide.with(findViewById<View>(R.id.galleryTeaserImage)).load(it)
                            .placeholder(R.drawable.loading_placeholder_big)
                            .into(findViewById<ImageView>(R.id.galleryTeaserImage))
                }

        // The headline is set even when no image was loaded.
        findViewById<TextView>(R.id.galleryHeadline).text = galleryPayload.title
    }
}
