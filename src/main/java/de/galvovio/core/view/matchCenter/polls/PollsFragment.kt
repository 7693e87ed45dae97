/*
 * Shows the polls of the current match in a swipe-to-refresh list, with one text view that covers
 * both empty and missing data. updateData runs on resume and on each polls-changed event. It hands
 * the match id and the loaded polls to the adapter and sets up that text view. Loading-state
 * events go through updateLoading, and a swipe asks the match's polls data to force a refresh.
 * Subclasses supply the UserPreference, which onCreate passes into the adapter, and they may
 * override setLoading.
 */
package de.galvovio.core.view.matchCenter.polls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.galvovio.core.R
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.PollsData
import de.galvovio.core.network.model.polls.PollSource
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.ViewPagerMatchFragment

import org.greenrobot.eventbus.Subscribe

abstract class PollsFragment : ViewPagerMatchFragment() {
    /**
     * Created in onCreate only when an activity is attached; onViewCreated and updateData both
     * rely on it.
     */
    private lateinit var adapter: PollsAdapter
    private var pollsRecyclerView: RecyclerView? = null

    override fun getTitleResId() = R.string.matchCenter_pageTitle_polls

    override val adPage: AdPage get() = AdPageShared.MATCH_CENTER_BUNDESLIGA_POLLS

    override fun getRecyclerView(): RecyclerView? = pollsRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.also {
            adapter = PollsAdapter(it, getUserPreference())
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_matchday_polls, container, false)

    /**
     * Both handlers ignore the event object and re-read state from Data.pollsData().
     */
    @Subscribe
    fun onPollsDataChangedEvent(event: PollsData.PollsDataChangedEvent) {
        updateData()
    }

    @Subscribe
    fun onPollsLoadingStateChangedEvent(event: PollsData.PollsLoadingStateChangedEvent) {
        updateLoading()
    }

    override fun onResume() {
        super.onResume()
        updateData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the recyclerView lookups below, because getRecyclerView returns this
        // field.
        pollsRecyclerView = view.findViewById(R.id.pollsRecyclerView)

        recyclerView?.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }
        recyclerView?.also { recyclerView ->
            recyclerView.adapter = adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshContainer).also { swipeRefresh ->
            swipeRefresh.setOnRefreshListener {
                // With no current match the swipe requests nothing, and the indicator keeps the
                // refreshing state the swipe gave it until setLoading runs.
                currentMatch?.id?.also { id ->
                    Data.pollsData().getMatchPollsData(id).forceRefresh(null)
                }
            }
        }
    }

    // Shows the refresh indicator while no match is known, otherwise mirrors the polls loading state
    private fun updateLoading() {
        currentMatch?.also { match ->
            setLoading(Data.pollsData().getMatchPollsData(match.id).isLoading)
        } ?: setLoading(true)
    }

    /**
     * The lookup is null-safe, so a call while the fragment has no view does nothing.
     */
    protected open fun setLoading(loading: Boolean) {
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipeToRefreshContainer)
                ?.also { swipeRefresh ->
                    swipeRefresh.isRefreshing = loading
                }
    }

    override fun updateData() {
        val matchId = currentMatch?.id
        // Set even when null, so the adapter's vote listener refuses votes until a match is known.
        adapter.matchId = matchId

        // Without a current match nothing below runs, and the list, error view and indicator keep
        // their state.
        matchId?.also { id ->
            Data.pollsData().getMatchPollsData(id)
                    .also { data ->
                        if (!data.isLoading) {
                            data.data?.also { polls ->
                                adapter.polls = polls

                                adapter.notifyDataSetChanged()

                                // The error view doubles as the empty-list message. An empty list
                                // shows it with the no-polls text, and three polls hide it; the
                                // text is set either way.
                                view?.findViewById<View?>(R.id.networkErrorView)
                                        ?.also { networkErrorView ->
                                            networkErrorView.visibility =
                                                    if (polls.isNotEmpty()) View.GONE else View.VISIBLE
                                        }
                                view?.findViewById<TextView?>(R.id.networkErrorView)
                                        ?.also { errorText ->
                                            errorText.text = getText(R.string.matchCenter_polls_no_polls_message)
                                        }
                            } ?: run {
                                // Data that finished loading but is null shows the same view with
                                // the general no-data text.
                                view?.findViewById<View?>(R.id.networkErrorView)?.visibility =
                                        View.VISIBLE
                                view?.findViewById<TextView?>(R.id.networkErrorView)?.text =
                                        getText(R.string.general_error_no_data)
                            }
                        }
                        // Runs whether or not data is loading, so for a known match the indicator
                        // always follows isLoading.
                        setLoading(data.isLoading)
                    }
        }
    }

    /**
     * Called from onCreate, before any view exists.
     */
    abstract fun getUserPreference(): UserPreference
}
