/*
 * Shows a video stream item. After inflation it keeps the date view for the base class. On bind,
 * it first lets the base bind the item, then fills the headline and preview image from the item's
 * video payload. Glide loads the preview into a VisibilityGlideTarget and shows a placeholder
 * drawable while loading. The same placeholder is set directly when there is no payload or no
 * image URL.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.text.TextUtils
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
import de.galvovio.core.view.viewUtil.VisibilityGlideTarget

open class StreamRowViewVideo : AbstractStreamRowFrameLayout2 {
    // ####################### Views
    override lateinit var publishedAtView: DateTextView

    //######################## Construction / Initialization

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * publishedAtView is only set here, so bind must not run before inflation has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        publishedAtView = findViewById<DateTextView>(R.id.videoDateCreated)
    }

    public override fun bind(data: StreamItemModel) {
        // Logs and returns before the base bind or any view is touched, so a row bound without a
        // context keeps whatever it showed before.
        if (context == null) {
            L.w(this, "Tried to bind out of lifecycle. Aborted. Investigate.")
            return
        }
        super.bind(data)
        val videoPayload = data.videoPayload
        // On this branch the headline is cleared and the image shows the placeholder.
        if (videoPayload == null) {
            L.w("Missing video payload in $data. View will stay empty")
            findViewById<TextView>(R.id.videoHeadline).text = ""
            val view = findViewById<ImageView>(R.id.videoImage)
            // The ?. call skips the image when the layout has no videoImage view, while the
            // headline lookup above has no such check.
            view?.setImageResource(R.drawable.loading_placeholder_big)
        } else {
            findViewById<TextView>(R.id.videoHeadline).text = videoPayload.title
            val imageUrl = videoPayload.previewImageUrl
            // TextUtils.isEmpty is true for both null and empty URLs, so either case sets the
            // placeholder without starting a Glide request.
            if (TextUtils.isEmpty(imageUrl)) {
                val view = findViewById<ImageView>(R.id.videoImage)
                if (view != null) {
                    view.setImageResource(R.drawable.loading_placeholder_big)
                }
            } else {
                val view = findViewById<ImageView>(R.id.videoImage)
                if (view != null) {
                    // Glide.with(view) scopes the request to the lifecycle of the view's host. The
                    // placeholder stays visible until the loaded image reaches the target.
                    Glide
                            .with(view)
                            .load(imageUrl)
                            .placeholder(R.drawable.loading_placeholder_big)
                            .into(VisibilityGlideTarget(view))
                }
            }

        }
    }
}
