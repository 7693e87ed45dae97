/*
 * Shows the activities stream as a filterable list of news, video, gallery and social items with
 * an optional ad banner. The stream data provider holds the items, filters and loading state. This
 * fragment forwards filter taps, load-more requests and pull-to-refresh to the provider. It
 * re-binds the adapter and the refresh indicator on resume and when the provider's change and
 * loading events arrive. Row taps become navigation events posted on the bus.
 */
package de.galvovio.core.view.streams.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galvovio.core.R;
import de.galvovio.core.advertising.AdManager;
import de.galvovio.core.advertising.AdPageShared;
import de.galvovio.core.advertising.EbSASBannerView;
import de.galvovio.core.dataprovider.ActivitiesStreamData;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.ActivitiesStreamChangedEvent;
import de.galvovio.core.dataprovider.events.ActivitiesStreamLoadingChangedEvent;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.view.ViewPagerFragment;
import de.galvovio.core.view.events.NavigateToGalleryEvent;
import de.galvovio.core.view.events.NavigateToNewsDetailsEvent;
import de.galvovio.core.view.events.NavigateToVideoEvent;
import de.galvovio.core.view.home.AbstractStreamAdapter;
import de.galvovio.core.view.viewUtil.genericViews.CustomFilterBar;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class ActivitiesStreamFragment extends ViewPagerFragment
        implements AbstractStreamAdapter.StreamAdapterListener, CustomFilterBar.ICustomFilterBarDelegate {
    /**
     * Null until onCreateView creates it; updateData uses that to skip binding before the view
     * exists.
     */
    @Nullable
    private ActivitiesStreamAdapter adapter;

    protected CustomFilterBar filterBar;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeToRefreshContainer;

    @NonNull
    public static ActivitiesStreamFragment newInstance() {
        return new ActivitiesStreamFragment();
    }

    @NonNull
    public ActivitiesStreamAdapter createAdapter() {
        // Passes this fragment as the listener, so load-more and row-tap callbacks come back here.
        return new ActivitiesStreamAdapter(getActivity(), this);
    }

    @Nullable
    public ActivitiesStreamAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void trackOnResume() {
    }

    //region LifeCycle
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_activities_stream, container, false);

        // Setup Views.
        filterBar = parentView.findViewById(R.id.activitiesStreamFilterBar);
        recyclerView = parentView.findViewById(R.id.recyclerView);
        swipeToRefreshContainer = parentView.findViewById(R.id.swipeToRefreshContainer);

        // Setup RecyclerView.
        recyclerView.setHasFixedSize(true);
        // This layout manager survives index errors during layout; see CustomLinearLayoutManager.
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Setup the filter bar
        filterBar.setUp(this, new StreamItemModel.StreamItemType[]{StreamItemModel.StreamItemType.NEWS,
                StreamItemModel.StreamItemType.VIDEO, StreamItemModel.StreamItemType.GALLERY,
                StreamItemModel.StreamItemType.FACEBOOK, StreamItemModel.StreamItemType.TWEET});

        // Setup Adapter.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // Force Refresh with implicit Pull To Refresh
        SwipeRefreshLayout.OnRefreshListener refreshListener = this::forceRefresh;
        // Pull-to-refresh calls forceRefresh, which reloads the stream. The spinner is then driven
        // by the loading events through updateLoading.
        swipeToRefreshContainer.setOnRefreshListener(refreshListener);

        // Load SAS Ad
        AdManager adLoader = AdManager.INSTANCE;
        // The ad is requested for the home news page and placed through the adapter; on failure,
        // the banner row is removed instead. Both callbacks skip the change while the list is
        // computing a layout, since RecyclerView rejects adapter changes during a layout pass.
        adLoader.load(inflater, R.layout.row_ad_item, recyclerView, AdPageShared.HOME_NEWS, new AdManager.SimpleAdResponseCallback() {
            @Override
            public void adLoadingFailed(@Nullable Exception exception) {
                if (recyclerView != null &&
                        !recyclerView.isComputingLayout()) {
                    adapter.removeAdBanner();
                }
            }

            @Override
            public void adLoadingSuccessful(@NotNull EbSASBannerView adBanner) {
                if (recyclerView != null &&
                        !recyclerView.isComputingLayout()) {
                    adapter.addAdBanner(adBanner);
                }
            }
        });
        // With no item animator, rows change without animation when the data or the ad banner is
        // updated.
        recyclerView.setItemAnimator(null);

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds from the provider's current state on resume rather than waiting for the next
        // event.
        updateData();
        updateLoading();
    }

    private void forceRefresh() {
        Data.activitiesStream().forceRefresh(null, true);
    }

    public static class CustomLinearLayoutManager extends LinearLayoutManager {
        CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException from the layout pass is logged and swallowed, so that
            // pass ends without crashing the app.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                L.e(" IOOBE in RecyclerView " + e.getLocalizedMessage());
            }
        }
    }
    //endregion

    //region Events Subscription
    @Subscribe
    public void onDataChangedEvent(ActivitiesStreamChangedEvent event) {
        updateData();
        final ActivitiesStreamData activitiesStreamData = Data.activitiesStream();
        // A filter can hide every loaded item. While the provider can still load more, this keeps
        // paging until something matches or nothing is left. The null check keeps a missing list
        // from counting as empty, and posting the call runs loadMore after this event handler
        // returns.
        if (activitiesStreamData.getFilteredData() != null && activitiesStreamData.getFilteredData().length < 1 && activitiesStreamData.canLoadMore()) {
            // No items are shown but more can be loaded: trigger loading after a short delay.
            new Handler().postDelayed(() -> Data.activitiesStream().loadMore(), 1);
        }
    }

    @Subscribe
    public void onDataLoadingChangedEvent(ActivitiesStreamLoadingChangedEvent event) {
        updateLoading();
    }
    //endregion

    //region Data Binding
    private void updateData() {
        if (adapter == null) {
            L.w(this, "Not updating data: Out of lifecycle");
            return;
        }
        // Filter buttons are refreshed first, so their states match the provider's current
        // filters.
        filterBar.updateButtonStates();
        ActivitiesStreamData activitiesStreamData = Data.activitiesStream();

        if (activitiesStreamData.getFilteredData() != null) {
            // The adapter gets the filtered items and whether more can be loaded; a null list
            // leaves the current rows as they are.
            adapter.update(activitiesStreamData.getFilteredData(), activitiesStreamData.canLoadMore());
        }
    }

    public void updateLoading() {
        ActivitiesStreamData activitiesStreamData = Data.activitiesStream();
        // The refresh indicator mirrors the provider's loading flag, whatever started the load.
        swipeToRefreshContainer.setRefreshing(activitiesStreamData.isLoading());
    }

    @Override
    @Nullable
    public Integer getMatchId() {
        return null;
    }
    //endregion

    //region Events
    @Override
    public void onFilterButtonTapped(StreamItemModel.StreamItemType streamItemType) {
        // Only the provider is changed here; the list is rebound when onDataChangedEvent runs.
        Data.activitiesStream().toggleFilter(streamItemType);
    }

    @Override
    public void onLoadMoreRowReached() {
        Data.activitiesStream().loadMore();
    }

    @Override
    public void onRowTapped(@NonNull StreamItemModel streamItemModel, AbstractStreamAdapter.RowType rowType) {
        // News rows navigate only when they carry a news payload, and social rows post nothing.
        // Since each check tests a different row type, at most one of them matches per tap.
        if (rowType.equals(AbstractStreamAdapter.RowType.NEWS) && streamItemModel.getNewsPayload() != null) {
            Bus.post(new NavigateToNewsDetailsEvent(streamItemModel.getNewsPayload()));
        }
        if (rowType.equals(AbstractStreamAdapter.RowType.VIDEO_ROW)) {
            Bus.post(new NavigateToVideoEvent(streamItemModel));
        }
        if (rowType.equals(AbstractStreamAdapter.RowType.GALLERY_ROW)) {
            Bus.post(new NavigateToGalleryEvent(streamItemModel.getGalleryPayload()));
        }
    }

    @Override
    @Nullable
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }
    //endregion

    @Override
    public int getTitleResId() {
        return 0;
    }
}
