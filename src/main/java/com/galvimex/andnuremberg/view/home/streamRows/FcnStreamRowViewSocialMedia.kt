/*
 * A social media stream row that styles itself per network and fills the name, date and link
 * views. setColorsForSocialType paints the backgrounds and the contrasting text colours through
 * two helpers that share one type mapping. setLink shows the title as a clickable external link
 * and logs an analytics event. The remaining overrides fill the name and date. All binding-based
 * methods need onFinishInflate to have run first.
 */
package com.galvimex.andnuremberg.view.home.streamRows

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.google.firebase.analytics.FirebaseAnalytics
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.databinding.RowStreamItemSocialMediaBinding

import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.L
import de.galvovio.core.view.home.streamRows.StreamRowViewSocialMedia
import de.galvovio.core.view.viewUtil.setDrawableColor
import de.galvovio.core.view.viewUtil.setLeftCompoundDrawableWithIntrinsicBounds

class FcnStreamRowViewSocialMedia : StreamRowViewSocialMedia {
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object

    /**
     * A null view is skipped. Only FACEBOOK and GRAPH_INSTAGRAM (black) and TWEET (white) are handled; any other type,
     * null included, throws IllegalArgumentException.
     */
    private fun setBackgroundForType(type: StreamItemModel.StreamItemType?, view: View?) {
        if (view == null) return
        when (type) {
            StreamItemModel.StreamItemType.FACEBOOK, StreamItemModel.StreamItemType.GRAPH_INSTAGRAM -> {
                view.setBackgroundColor(Color.BLACK)
            }
            StreamItemModel.StreamItemType.TWEET -> {
                view.setBackgroundColor(Color.WHITE)
            }
            else -> {
                throw IllegalArgumentException("stream item type $type not implemented!")
            }
        }
    }

    /**
     * This mirrors setBackgroundForType with inverted colours, giving white text on black for
     * Facebook and Instagram and black on white for tweets. The compound drawable is recoloured
     * only when setDrawableColorToo is true. A null view is skipped, and unhandled types throw.
     */
    private fun setTextColorForType(type: StreamItemModel.StreamItemType?, view: TextView?, setDrawableColorToo: Boolean = false) {
        if (view == null) return
        when (type) {
            StreamItemModel.StreamItemType.FACEBOOK, StreamItemModel.StreamItemType.GRAPH_INSTAGRAM -> {
                view.setTextColor(Color.WHITE)
                if (setDrawableColorToo) view.setDrawableColor(Color.WHITE)
            }
            StreamItemModel.StreamItemType.TWEET -> {
                view.setTextColor(Color.BLACK)
                if (setDrawableColorToo) view.setDrawableColor(Color.BLACK)
            }
            else -> {
                throw IllegalArgumentException("stream item type $type not implemented!")
            }
        }
    }

    private lateinit var binding: RowStreamItemSocialMediaBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = RowStreamItemSocialMediaBinding.bind(this)
    }

    override fun setColorsForSocialType(type: StreamItemModel.StreamItemType?) {
        // The early return for null means the helpers' throw on a null type is never reached from
        // here. Any other non-null unhandled type still throws.
        if (type == null) return

        // findViewById may return null when the layout lacks this id, and the helper then does
        // nothing.
        setBackgroundForType(type, findViewById(R.id.G1))

        setBackgroundForType(type, streamCommentView)

        setTextColorForType(type, binding.dateText)

        setTextColorForType(type, binding.nameText)

        // Only the title gets its drawable tinted too, so its network icon matches the text
        // colour.
        setTextColorForType(type, binding.titleText, true)

        setTextColorForType(type, binding.likesText)

        // This looks the view up by a core library id rather than through the binding, so a
        // missing view is simply skipped.
        setTextColorForType(type, findViewById<TextView>(de.galvovio.core.R.id.streamCommentText))


    }

    override fun setLink(data: StreamItemModel) {
        val url = data.externalUrl

        // An empty or null URL hides the title. The click listener below is still attached either
        // way.
        binding.titleText.visibility = if (TextUtils.isEmpty(url)) View.GONE else View.VISIBLE

        binding.titleText.apply {
            setOnClickListener {
                openUrlExternal(url, data)
                val bundle = Bundle()
                // The item name is always the fixed label, and the URL goes into CONTENT_TYPE.
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "social network")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, url)
                FirebaseAnalytics.getInstance(this@FcnStreamRowViewSocialMedia.context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
            // Only Facebook and tweets get a label and icon. Other types, such as GRAPH_INSTAGRAM,
            // only log a warning and leave the text and icon as they were.
            when (data.type) {
                StreamItemModel.StreamItemType.FACEBOOK -> {
                    setText(R.string.H0)
                    this.setLeftCompoundDrawableWithIntrinsicBounds(de.galvovio.core.R.drawable.ic_facebook_black_small)
                }
                StreamItemModel.StreamItemType.TWEET -> {
                    setText(R.string.I0)
                    this.setLeftCompoundDrawableWithIntrinsicBounds(de.galvovio.core.R.drawable.ic_twitter_black_small)
                }
                else -> {
                    L.w("cannot set link to social stream item: ${data.type}")
                }
            }
        }

    }

    override fun setProfileNameTextView(data: StreamItemModel) {
        binding.nameText.text = data.extractedDisplayName
    }

    override fun setUserTimeNetwork(context: Context, data: StreamItemModel) {
        // The date falls back in order: publishedAt, then the created time, then 0. For example,
        // with no publishedAt and no created time the date becomes 0L.
        binding.dateText.date = data.publishedAt?.millis ?: (getCreatedTime(data)?.timeInMillis ?: 0L)
    }

}
