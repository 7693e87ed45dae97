/*
 * Default binding shared by every stream row view: it fills an optional comment block, the item
 * text, the elapsed minute and the published-at time from a stream item. Implementers only provide
 * the four views, and any view left null is skipped.
 */
package de.galvovio.core.view.home.streamRows

import android.annotation.SuppressLint
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.viewUtil.DataBindableView
import de.galvovio.core.view.viewUtil.DateTextView

interface IStreamRowView : DataBindableView<StreamItemModel> {
    /**
     * Runs in the order comment, text, minute, then publish time. Each step tolerates its view
     * being null.
     */
    override fun bind(data: StreamItemModel) {
        this.bindStreamComment(data)
        this.bindText(data)
        this.bindMinute(data)
        this.bindPublishedAt(data)
    }

    @SuppressLint("SetTextI18n")
    fun bindMinute(model: StreamItemModel?) {
        // For example, 67 minutes elapsed shows as 67' and makes the view visible; no minute hides
        // it.
        val minute = if (model != null) model.getMinutesElapsed() else null

        if (minute != null) {
            this.minuteTextView?.setVisibility(View.VISIBLE)
            this.minuteTextView?.setText("" + minute + "'")
        } else {
            this.minuteTextView?.setVisibility(View.GONE)
            this.minuteTextView?.setText("")
        }
    }

    fun bindPublishedAt(model: StreamItemModel?) {
        val publishedAt = if (model != null) model.getPublishedAt() else null
        // A missing publish time is passed to the date view as 0.
        val timeInMillis: Long = if (publishedAt != null) publishedAt.getMillis() else 0L
        this.publishedAtView?.date = timeInMillis
    }

    private fun bindStreamComment(model: StreamItemModel?) {
        val comment = model?.getComment()
        val showComment: Boolean
        if (comment != null && !comment.isEmpty()) {
            // A comment that differs from the specific comment is always shown. One equal to it is
            // shown only on COMMENT-type items.
            if (comment != model?.getSpecificComment()) {
                showComment = true
            } else {
                showComment = model?.getType() === StreamItemModel.StreamItemType.COMMENT
            }
        } else {
            showComment = false
        }

        this.streamCommentView?.setVisibility(if (showComment) View.VISIBLE else View.GONE)

        val textViewComment = this.streamCommentView?.findViewById<TextView>(R.id.streamCommentText)
        // The text is reset even when the block is hidden, so a recycled row keeps no stale
        // comment.
        textViewComment?.setText(if ((comment != null)) comment else "")

        // Web addresses in the comment become tappable links only when there is text.
        if (textViewComment != null && comment != null && !comment.isEmpty()) {
            Linkify.addLinks(textViewComment, Linkify.WEB_URLS)
        }
    }

    private fun bindText(model: StreamItemModel?) {
        this.itemTextView?.let { item ->
            item.setText(model?.getText())
            Linkify.addLinks(item, Linkify.WEB_URLS)
        }
    }


    val streamCommentView: View?

    val minuteTextView: TextView?

    val itemTextView: TextView?

    val publishedAtView: DateTextView?
}
