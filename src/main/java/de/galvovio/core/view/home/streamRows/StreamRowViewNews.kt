/*
 * Stream row for a news item that fills the date, category, headline and teaser image from a news
 * payload. Both bind and bindToPayload funnel into one private routine and differ only in where
 * the publish time comes from.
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
import de.galvovio.core.network.model.news.NewsItemModel
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.view.viewUtil.setNewsDateText

import org.joda.time.DateTime

open class StreamRowViewNews : AbstractStreamRowFrameLayout2 {

    private fun bindToPayloadImpl(newsPayload: NewsItemModel?, publishedAt: DateTime?) {
        // The date is set before the teaser check, so it still shows when the row stays otherwise
        // empty.
        findViewById<TextView>(R.id.newsDateCreated).setNewsDateText(publishedAt)
        findViewById<TextView>(R.id.newsCategory)?.text = newsPayload?.getHardcodeTranslatedCategory()
        val teaser = newsPayload?.getTeaser()

        // Returning here leaves the headline and image exactly as an earlier bind left them.
        if (teaser == null) {
            L.w("Missing teaser in news " + this + ". View will stay empty")
            return
        }

        findViewById<TextView>(R.id.newsHeadline).text = teaser.title

        // placeholder urls containing "missing" are treated as no image
        val imageUrl = newsPayload?.getTeaserImageUrl()
        if (!TextUtils.isEmpty(imageUrl) && imageUrl?.lowercase()?.contains("missing") != true) {
            findViewById<View>(R.id.newsImage).visibility = View.VISIBLE
            Glide.with(findViewById<View>(R.id.newsImage)).load(imageUrl).placeholder(R.drawable.loading_placeholder_big).into(findViewById<ImageView>(R.id.newsImage))

        } else findViewById<View>(R.id.newsImage).visibility = View.GONE

    }

    /**
     * Uses only the payload's own timestamp; a null payload passes a null date and ends at the
     * missing teaser check.
     */
    fun bindToPayload(newsPayload: NewsItemModel?) {
        bindToPayloadImpl(newsPayload, newsPayload?.getPublishedTimeStamp())
    }

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        // The news payload's timestamp wins; only when it or the payload is null does the stream
        // item's publishedAt supply the date.
        val publishedAt = data.newsPayload?.publishedTimeStamp ?: data.publishedAt
        bindToPayloadImpl(data.newsPayload, publishedAt)
    }

}
