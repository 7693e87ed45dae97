/*
 * Binds a list of PollSource items to PollView rows and turns a vote in a row into a voteForPoll
 * request for the adapter's matchId. The fragment sets matchId and polls, and assigning polls
 * rebinds every row. A successful vote records the poll in the user preference, rebinds all rows
 * and force-refreshes the match's polls data. A failed vote shows a short toast. matchId is read
 * when the vote happens, not when the row is bound.
 */
package de.galvovio.core.view.matchCenter.polls

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.model.polls.PollSource
import de.galvovio.core.util.L
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.viewUtil.genericViews.PollView

/**
 * userPreference may be null; rows then get no PollData, and a successful vote is neither recorded
 * nor followed by a refresh.
 */
class PollsAdapter(
        private val context: Context,
        private val userPreference: UserPreference?
) : RecyclerView.Adapter<PollsAdapter.PollHolder>() {
    var matchId: Int? = null
    var polls: List<PollSource> = emptyList()
        set(value) {
            field = value
            // Any assignment rebinds all rows, even when the new list equals the old one.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = polls.size

    /**
     * Rows whose view is not a PollView are left unbound.
     */
    override fun onBindViewHolder(holder: PollHolder, position: Int) {
        (holder.itemView as? PollView)?.also { pollView ->
            userPreference?.also {
                pollView.setData(PollView.PollData(
                        userPreference,
                        polls[position]
                ))
            }
            // The listener is replaced on every bind, so it always belongs to the row's current
            // PollView and poll.
            pollView.onVoteListener = object : PollView.OnVoteListener { override fun onVote(pollId: Int, answerId: Int) {
                matchId?.also { matchId ->
                    L.v("polls Voting for id: $answerId")
                    pollView.inProgress = true
                    Data.pollsData().voteForPoll(
                            matchId,
                            pollId,
                            answerId,
                            object : IRequestCallback<PollSource> {
                                // The returned PollSource is unused; rows are refreshed from the
                                // user preference and the polls data source instead.
                                override fun onResponse(loadedData: PollSource) {
                                    pollView.inProgress = false
                                    userPreference?.also {
                                        it.setVotedForPoll(pollId)
                                        // Rebinding makes each row pass the updated preference to
                                        // its PollView again.
                                        notifyDataSetChanged()
                                        Data.pollsData().getMatchPollsData(matchId).forceRefresh(null)
                                    }
                                }

                                override fun onFailure(e: Throwable) {
                                    // inProgress is cleared on both outcomes so the row does not
                                    // stay in progress.
                                    pollView.inProgress = false
                                    Toast.makeText(
                                            pollView.context,
                                            R.string.matchCenter_polls_voting_failed_message,
                                            Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                    )
                } ?: kotlin.run {
                    // Without a matchId the vote is dropped, with only a warning log.
                    L.w("polls Cannot vote, matchId is null")
                }
            } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollHolder =
            PollHolder(View.inflate(context, R.layout.poll_item, null))

    class PollHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
