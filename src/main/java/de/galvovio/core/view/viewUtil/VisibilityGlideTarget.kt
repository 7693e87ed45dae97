/*
 * Glide target that sets the loaded drawable on the given ImageView and hides the view with GONE
 * when the load fails; a successful load sets only the drawable and does not change visibility.
 */
package de.galvovio.core.view.viewUtil

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class VisibilityGlideTarget(private val imageView: ImageView) : CustomViewTarget<ImageView, Drawable>(imageView) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.visibility = View.GONE
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(resource)
    }

    /**
     * Clearing leaves the current drawable and the view's visibility as they are.
     */
    override fun onResourceCleared(placeholder: Drawable?) {

    }
}
