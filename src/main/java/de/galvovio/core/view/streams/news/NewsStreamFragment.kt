/*
 * Shows the shared news stream from Data.news() in a RecyclerView with pull-to-refresh. Event-bus
 * subscriptions push data changes into the adapter and loading changes into the refresh spinner.
 * onResume re-reads both so the view shows the current state when it returns to the foreground.
 * The adapter calls back into this fragment when its load-more row is reached, which requests the
 * next page, and when a row is tapped, which turns news rows into a navigation event.
 */
package de.galvovio.core.view.streams.news

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.NewsChangedEvent
import de.galvovio.core.dataprovider.events.NewsLoadingChangedEvent
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.util.Bus
import de.galvovio.core.view.EbFragment
import de.galvovio.core.view.events.NavigateToNewsDetailsEvent
import de.galvovio.core.view.home.AbstractStreamAdapter
import org.greenrobot.eventbus.Subscribe

class NewsStreamFragment : EbFragment(), AbstractStreamAdapter.StreamAdapterListener {

  override fun trackOnResume() {}
  override fun getMatchId(): Int? = null

  companion object {
    @JvmStatic fun newInstance() = NewsStreamFragment()
  }

  /**
   * Built on first use in onViewCreated and passed this fragment as its listener; activity!!
   * throws if the fragment is not attached at that moment.
   */
  private val adapter: NewsStreamAdapter by lazy { NewsStreamAdapter(activity!!, NewsStreamFragment@ this) }

  private fun forceRefresh() {
    // Only starts a reload; the spinner is cleared later through NewsLoadingChangedEvent, not
    // here.
    Data.news().forceRefresh(null, true)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_stream, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both lookups use safe calls, so a layout without either view just skips that setup.
    view.findViewById<RecyclerView>(R.id.recyclerView)?.also { recyclerView ->
      recyclerView.setHasFixedSize(true)
      recyclerView.layoutManager = LinearLayoutManager(activity)
      recyclerView.adapter = adapter
    }

    view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshContainer)?.also {
      it.setOnRefreshListener { forceRefresh() }
    }
  }

  @Subscribe
  fun onDataChangedEvent(event: NewsChangedEvent) {
    updateData()

    val data = Data.news()
    // When a change leaves no items but more can be fetched, loadMore is posted to this thread's
    // looper, so it runs after this event is handled instead of inside it.
    if (data.data.isEmpty() && data.canLoadMore()) {
      Handler().postDelayed({ Data.news().loadMore() }, 1)
    }
  }

  @Subscribe
  fun onDataLoadingChangedEvent(event: NewsLoadingChangedEvent) {
    updateLoading()
  }

  private fun updateData() {
    val data = Data.news()
    adapter.update(data.data, data.canLoadMore())
  }

  private fun updateLoading() {
    val data = Data.news()
    // view is null once the view is destroyed, so a late event does nothing here.
    view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshContainer)?.isRefreshing = data.isLoading
  }

  override fun onLoadMoreRowReached() {
    Data.news().loadMore()
  }

  override fun onResume() {
    super.onResume()

    updateData()
    updateLoading()
  }

  override fun onRowTapped(data: StreamItemModel, rowType: AbstractStreamAdapter.RowType) {
    // Only NEWS rows react, and a news row without a payload is ignored.
    when (rowType) {
      AbstractStreamAdapter.RowType.NEWS -> {
        val newsPayload = data.newsPayload
        if (newsPayload != null) {
          Bus.post(NavigateToNewsDetailsEvent(newsPayload))
        }
      }
      else -> {}
    }
  }
}
