/*
 * Stream row for a marketing item that shows the item's comment as headline, its type name as
 * category, and an optional teaser image. Binding runs the parent bind first, then builds the
 * image and click handling from the marketing payload, while the publish date view is looked up
 * after inflation for the parent to use.
 */
package de.galvovio.core.view.home.streamRows

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes

import com.bumptech.glide.Glide

import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemMarketingSource
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.viewUtil.DateTextView

class StreamRowViewMarketingItem : AbstractStreamRowFrameLayout2 {

    @SuppressLint("CheckResult")
    private fun setImage(imageUrl: String?) {
        // The image view is made visible before loading, which undoes a GONE set by an earlier
        // bind through hideImageViews.
        findViewById<View>(R.id.galleryTeaserImage)?.visibility = View.VISIBLE

        imageUrl?.let {
            findViewById<View>(R.id.galleryTeaserImage)?.let {
            }
        }

        // Glide shows the large loading placeholder until the image at the URL arrives, then draws
        // it into the same view.
        Glide.with(findViewById<View>(R.id.galleryTeaserImage))
                .load(imageUrl)
                .placeholder(R.drawable.loading_placeholder_big)
                .into(findViewById<ImageView>(R.id.galleryTeaserImage))
    }

    private fun hideImageViews() {
        findViewById<View>(R.id.galleryTeaserImage)?.visibility = View.GONE
    }

    private fun setMarketingImage(payload: StreamItemMarketingSource) {
        val imageUrl = payload.imageUrl

        if (imageUrl != null) {

            setImage(imageUrl)
            findViewById<View>(R.id.galleryTeaserImage)?.let { galleryTeaserImage ->

                // only clickable when the marketing item has a target url
                galleryTeaserImage.setOnClickListener(null)
                galleryTeaserImage.isClickable = false
                // takeIf yields null when there is no URL, so the listener is only attached for
                // payloads with a target. A tap opens the URL with an ACTION_VIEW intent and then
                // records the tap for tracking.
                galleryTeaserImage
                        .takeIf { payload.url != null }
                        ?.setOnClickListener {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(payload.url)
                            context?.startActivity(i)
                            EbAnalyticsTracking.instance().trackMatchdayMarketingItem(payload.url)
                        }
            }

        } else {
            hideImageViews()
        }
    }

    /**
     * lateinit, so reading it before onFinishInflate has run throws.
     */
    override lateinit var publishedAtView: DateTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        publishedAtView = findViewById(R.id.galleryDateCreated)
    }

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun bind(data: StreamItemModel) {
        super.bind(data)

        // Without a marketing payload the image view and its listener keep whatever state they
        // already had.
        data.marketingPayload?.let {
            setMarketingImage(it)
        }

        findViewById<TextView>(R.id.galleryHeadline)?.text = data.comment
        // A null type sets null text, which leaves the category view empty.
        findViewById<TextView>(R.id.itemCategory)?.text = data.type?.name
    }

}
