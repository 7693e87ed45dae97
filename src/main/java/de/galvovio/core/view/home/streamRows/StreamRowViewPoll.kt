/*
 * Stream row that shows a poll by wrapping the stream item's poll payload and the user's stored
 * preferences in PollView data. Progress state and the vote listener are passed straight to the
 * inner PollView by outside callers.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet

import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.viewUtil.genericViews.PollView

open class StreamRowViewPoll : AbstractStreamRowFrameLayout {

    /**
     * Created once per row from its context and reused for every bind.
     */
    private val userPreference = UserPreference(context)

    open fun setInProgress(isInProgress: Boolean) {
        // The safe call makes this a no-op when the layout has no poll view.
        findViewById<PollView>(R.id.streamRowPollItemPollView)?.inProgress = isInProgress
    }

    open fun setOnVoteListener(onVoteListener: PollView.OnVoteListener) {
        findViewById<PollView>(R.id.streamRowPollItemPollView)?.onVoteListener = onVoteListener
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, style: Int) : super(context, attr, style)

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        // Items without a poll payload leave the poll view showing its previous data.
        data.pollPayload?.let { source ->
            val pollData = PollView.PollData(userPreference, source)
            findViewById<PollView>(R.id.streamRowPollItemPollView).setData(pollData)
        }
    }

}
