/*
 * Shows one image full-screen from a URL passed in through the fragment arguments, with an
 * optional title in the custom app bar. newInstance packs the URL and the title into those
 * arguments. onViewCreated then pads the root by the status bar height, loads the image with Glide
 * and sets up the app bar, in that order. On resume, the image URL is sent as an analytics click
 * event.
 */
package de.galvovio.core.view.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.EbFragment
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout

open class ZoomableImageFragment : EbFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_zoomable_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarUtil.addStatusBarHeightAsPaddingTop(view)

        setupImage()

        setupAppBar()
    }

    protected open fun setupAppBar() {
        val arguments = arguments
        val title = arguments?.getString(EXTRA_IMAGE_TITLE)
        val rootView = view

        // Hides the right button and makes the left button go back through the activity.
        // Subclasses may override this method to configure the bar differently.
        rootView?.findViewById<AppBarCustomLayout>(R.id.appbar)?.let {
            it.setTitleText(title)
            it.isRightButtonVisible = false
            it.leftButton.setOnClickListener { activity?.onBackPressed() }
        }
    }

    protected fun setupImage() {
        val arguments = arguments
        val imageUrl = arguments?.getString(EXTRA_IMAGE_URL)

        // view!! only holds after onCreateView has returned, which is why this runs from
        // onViewCreated. A missing URL argument passes null to load.
        Glide.with(view!!
            .findViewById<View>(R.id.zoomableImage))
            .load(imageUrl)
            .into(view!!.findViewById<ImageView>(R.id.zoomableImage))
    }

    override fun trackOnResume() {
        val arguments = arguments

        // A missing URL is tracked as an empty string, which gives the label "Image: ".
        val imageUrl: String = arguments?.getString(EXTRA_IMAGE_URL) ?: ""

        EbAnalyticsTracking.instance().trackClickEvent("Content Interaction", "View", "Image: $imageUrl")
    }

    companion object {
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_IMAGE_TITLE = "extra_image_title"

        fun newInstance(imageUrl: String, title: String?): ZoomableImageFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_IMAGE_URL, imageUrl)
            bundle.putString(EXTRA_IMAGE_TITLE, title)

            val fragment = ZoomableImageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
