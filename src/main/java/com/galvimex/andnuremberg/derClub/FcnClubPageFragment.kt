/*
 * Builds the club page from the page data found under the handle "Verein_fcn" and lays each
 * component out, in list order, inside one vertical LinearLayout. Heading components become
 * centred white-on-black text views, and gallery components become screen-wide images that Picasso
 * loads. onCreateView inflates the layout, stores the container and fills it, then posts a
 * PageSelectedEvent carrying this page's ad page. When the page data changes, setFormattedPageData
 * clears the container and builds it again, so components are never shown twice.
 */
package com.galvimex.andnuremberg.derClub

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.moreMenu.FcnPageFragment
import com.squareup.picasso.Picasso

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.ContactPageDataChangedEvent
import de.galvovio.core.network.model.PagesResponse
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.PageSelectedEvent

class FcnClubPageFragment : FcnPageFragment<ContactPageDataChangedEvent>() {

    /**
     * Stays null until onCreateView runs, so any populate or clear call before then does nothing.
     */
    private var contentLayout: LinearLayout? = null

    @StringRes
    override fun getTitleResId(): Int = R.string.t

    override val adPage: AdPage
        get() = AdPageFcn.DERCLUB_VEREIN

    /**
     * The page content is looked up by a fixed handle, and populateComponents adds nothing when
     * the result or its component list is null.
     */
    override fun getPageData(): PagesResponse.Data? = Data.pages().getPageDataFromHandle("Verein_fcn")

    /**
     * Page data events reach every page fragment; this page has no single text view, so it builds
     * its components again.
     */
    override fun setFormattedPageData() {
        // Without this clear, each data event would append a second copy of every heading and
        // image.
        contentLayout?.removeAllViews()
        populateComponents(pageData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.j, container, false)
        appbarLayout = view.findViewById(R.id.c)
        setToolbarTitle()

        // This must be assigned before populateComponents runs, or every addView is skipped and
        // the page stays empty until the next data event.
        contentLayout = view.findViewById(R.id.m0)
        populateComponents(pageData)
        // Tells bus listeners that this page is showing and which ad page belongs to it.
        Bus.post(PageSelectedEvent(0, adPage))
        return view
    }

    private fun populateComponents(pageData: PagesResponse.Data?) {
        // Components whose type is neither "heading" nor "gallery" are only logged and add no
        // view.
        pageData?.components?.forEach { component ->
            L.d("pages component " + component.type)
            when {
                "heading" == component.type -> {
                    // TextUtils.isEmpty is true for both null and "", so headings with no html add
                    // no view.
                    if (!TextUtils.isEmpty(component.html)) {

                        // Add a line break after each paragraph and drop the h2 tags
                        val text = component.html?.replace("</p>".toRegex(), "</p><br>")
                            ?.replace("<h2>", "")?.replace("</h2>", "")

                        val textParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                        contentLayout?.addView(TextView(context, null, 0, R.style.a).apply {
                            // For the html "<h2>Club</h2><p>Text</p>", the string passed on is
                            // "Club<p>Text</p><br>".
                            setText(getFormattedTextFromHtml(text?.trim().toString()))
                            // Links get the same white as the text so they stay readable on the
                            // black background.
                            setLinkTextColor(Color.WHITE)
                            setTextColor(Color.WHITE)
                            layoutParams = textParams
                            // setPadding takes raw pixels, so this spacing does not scale with
                            // screen density.
                            setPadding(16, 26, 16, 26)
                            setBackgroundColor(Color.BLACK)
                            // Sizing in SP makes the heading follow the user's system font-size
                            // setting.
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            gravity = Gravity.CENTER
                            typeface = typeface
                        })
                    }
                }
                "gallery" == component.type -> {
                    // Each picture gets its own view, sized to the full screen width.
                    component.images?.forEach { picture ->
                        val params = LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT)
                        val imageView = context?.let { AppCompatImageView(it) }?.apply {
                            // The load is started while the view is built, and the image appears
                            // once Picasso delivers it.
                            Picasso.get().load(picture.url).into(this)
                            // With a WRAP_CONTENT height, adjustViewBounds lets each view's height
                            // follow its image's aspect ratio, and FIT_START pins the image to the
                            // top.
                            adjustViewBounds = true
                            scaleType = ImageView.ScaleType.FIT_START
                            // Leaves a 16-pixel gap below each image so that stacked pictures stay
                            // apart.
                            setPadding(0, 0, 0, 16)
                            layoutParams = params
                        }
                        contentLayout?.addView(imageView)
                    }
                }
            }
        }
    }

    private fun getScreenWidth(): Int {
        // This is the width of the whole device display, not the width of the fragment's
        // container.
        return Resources.getSystem().displayMetrics.widthPixels
    }

    override fun trackOnResume() {
        // Records a page view each time the fragment resumes.
        EbAnalyticsTracking.instance().trackPage("/der club/club")
    }

    companion object {
        fun create(): FcnClubPageFragment {
            return FcnClubPageFragment()
        }
    }
}
