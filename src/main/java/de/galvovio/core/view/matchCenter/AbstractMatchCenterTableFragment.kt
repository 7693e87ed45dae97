/*
 * Shows the list a data provider holds as a RecyclerView table under a header that each subclass
 * supplies, with pull-to-refresh. The view is built in two steps: onCreateView inflates the fixed
 * table layout and the subclass header, then onViewCreated connects the table adapter and the
 * refresh gesture. Each onResume pulls fresh rows through updateDataFromProvider. That method
 * feeds the adapter, syncs the spinner with the provider's loading flag, and switches between the
 * header and an empty or offline message before handing off to the autoScroll hook.
 */
package de.galvovio.core.view.matchCenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.galvovio.core.R
import de.galvovio.core.dataprovider.AData
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.view.ViewPagerMatchFragment
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter

/**
 * Base fragment that shows the data of a provider in a table with a header
 * and pull-to-refresh.
 */
abstract class AbstractMatchCenterTableFragment<DataType, DataProvider : AData<*>> : ViewPagerMatchFragment(), AbstractTableAdapter.OnRowClickedListener<DataType> {

    /**
     * Inflated into the header container, which is only visible while the table has rows.
     */
    abstract val headerLayoutRes: Int
    abstract val dataProvider: DataProvider
    abstract val tableAdapter: AbstractTableAdapter<DataType>
    /**
     * Null is treated as an empty list; null elements are passed to the adapter unchanged.
     */
    abstract fun getDataFromProvider(provider: DataProvider): List<DataType?>?


    final override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = inflater.inflate(R.layout.fragment_matchcenter_table, parent, false)
        // Unlike the outer inflate, attachToRoot is true here so the header is added straight into
        // its container.
        inflater.inflate(headerLayoutRes, result.findViewById<ViewGroup>(R.id.matchCenterTableFragmentHeaderContainer), true)
        return result
    }

    /**
     * Does nothing when the fragment has no view yet or the view has been destroyed.
     */
    protected open fun updateLoading(loading: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.matchCenterTableFragmentSwipeRefreshLayout)?.isRefreshing = loading
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so rows the provider gathered while the fragment was hidden show
        // up on return.
        updateDataFromProvider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.matchCenterTableFragmentRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = tableAdapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.matchCenterTableFragmentSwipeRefreshLayout).setOnRefreshListener {
            // The spinner is turned on at once and only goes off when a later
            // updateDataFromProvider call finds the provider no longer loading.
            dataProvider.forceRefresh(null)
            updateLoading(true)
        }
    }

    /**
     * Looked up on each access; null whenever the fragment has no view.
     */
    protected val swipeRefreshLayout: SwipeRefreshLayout? get() = view?.findViewById(R.id.matchCenterTableFragmentSwipeRefreshLayout)
    final override fun getRecyclerView(): RecyclerView? = view?.findViewById(R.id.matchCenterTableFragmentRecyclerView)

    protected fun updateDataFromProvider() {
        // Example: if the subclass returns null, data is empty, so the header is hidden and the
        // message view is shown.
        val data = getDataFromProvider(dataProvider) ?: emptyList()
        tableAdapter.update(data)
        updateLoading(dataProvider.isLoading)
        view?.findViewById<View>(R.id.matchCenterTableFragmentHeaderContainer)?.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.matchCenterTableFragmentNetworkErrorView)?.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        // The message depends on connectivity: no content when a connection exists, no network
        // otherwise. The text is set even when the view is hidden.
        view?.findViewById<TextView>(R.id.matchCenterTableFragmentNetworkErrorView)?.text = getString(if (Data.networkConnectivity().isConnectivityAvailable) R.string.general_noContentAvailable else R.string.general_noNetworkRow)

        view?.findViewById<RecyclerView>(R.id.matchCenterTableFragmentRecyclerView)?.let {
            // Runs after the adapter has the new rows, so an override can scroll to one of them.
            autoScroll(it, data)
        }
    }

    protected open fun autoScroll(recyclerView: RecyclerView, data: List<DataType?>) {
    }

}
