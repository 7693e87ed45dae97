/*
 * Shows the social media stream as a paged, swipe-to-refresh list on a view pager page, fed from
 * the shared social stream data source. onCreateView builds the list and adapter. After that,
 * change events and onResume push the current items and loading flag into the adapter and the
 * refresh indicator. An empty stream while offline shows a network error view rather than a blank
 * list. Taps are ignored, and subclasses can switch to unified row types by overriding
 * shouldUseUnifiedRowTypes.
 */
package de.galvovio.core.view.streams.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.SocialStreamChangedEvent;
import de.galvovio.core.dataprovider.events.SocialStreamLoadingChangedEvent;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.ViewPagerFragment;
import de.galvovio.core.view.home.AbstractStreamAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * The social media stream fragment shows the social media news.
 */
public class SocialStreamFragment extends ViewPagerFragment implements AbstractStreamAdapter.StreamAdapterListener
{
    /**
     * Null until onCreateView creates it, and updateData checks this before touching any views.
     */
    @Nullable
    private SocialStreamAdapter adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeToRefreshContainer;
    protected View networkErrorView;

    public SocialStreamFragment()
    {
        // Required empty public constructor
    }

    @Override
    protected void trackOnResume()
    {
        EbAnalyticsTracking.instance().trackSocialStream();
    }

    @Nullable
    @Override
    public Integer getMatchId()
    {
        return null;
    }

    /**
     * Gets a new social stream fragment instance.
     *
     * @return fragment instance.
     */
    @NonNull
    public static SocialStreamFragment newInstance()
    {
        return new SocialStreamFragment();
    }

    /**
     * Read once in onCreateView when the adapter is built, so an override only affects views
     * created from then on.
     */
    public boolean shouldUseUnifiedRowTypes()
    {
        return false;
    }

    private void updateData()
    {
        if (adapter == null)
        {
            L.w(this, "Not updating data: Out of lifecycle");
            return;
        }

        StreamItemModel[] streamData = Data.socialStream().getData();
        // Example: zero items with no connectivity shows the error, while zero items online, or
        // any items offline, hide it.
        boolean showNoNetworkError = streamData.length < 1 && !Data.networkConnectivity().isConnectivityAvailable();
        networkErrorView.setVisibility(showNoNetworkError ? View.VISIBLE : View.GONE);

        // The adapter still gets the items, possibly none, even while the error view is shown.
        adapter.update(streamData, Data.socialStream().canLoadMore());
    }

    public void updateLoading()
    {
        swipeToRefreshContainer.setRefreshing(Data.socialStream().isLoading());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_social_news, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeToRefreshContainer = rootView.findViewById(R.id.swipeToRefreshContainer);
        networkErrorView = rootView.findViewById(R.id.networkErrorView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SocialStreamAdapter(rootView.getContext(), this, shouldUseUnifiedRowTypes());
        recyclerView.setAdapter(adapter);
        // The swipe gesture forces a reload, and the spinner then follows the loading-changed
        // events.
        swipeToRefreshContainer.setOnRefreshListener(() -> Data.socialStream().forceRefresh(null, true));

        return rootView;
    }

    @Subscribe()
    public void onDataChangedEvent(@NonNull SocialStreamChangedEvent socialStreamChangedEvent)
    {
        updateData();
    }

    @Subscribe()
    public void onDataLoadingChangedEvent(@NonNull SocialStreamLoadingChangedEvent socialStreamLoadingChangedEvent)
    {
        updateLoading();
    }

    @Override
    public void onLoadMoreRowReached()
    {
        Data.socialStream().loadMore();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Syncs with the shared source on resume instead of waiting for the next change event.
        updateData();
        updateLoading();
    }

    @Override
    public void onRowTapped(@NonNull StreamItemModel streamItemModel, AbstractStreamAdapter.RowType type)
    {

    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView()
    {
        // Null before onCreateView has run.
        return recyclerView;
    }

    @Override
    public int getTitleResId()
    {
        return R.string.home_pageTitle_social_news;
    }
}
