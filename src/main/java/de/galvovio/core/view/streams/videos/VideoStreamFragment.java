/*
 * Shows the video stream from Data.videoStream() in a vertical RecyclerView with pull-to-refresh.
 * Bus events carry store changes back into the view: stream changes rebind the adapter, and
 * loading changes drive the refresh spinner. Reaching the load-more row or pulling to refresh asks
 * the store for data, and the results come back through those same events. onCreateView must run
 * first, because it creates the adapter and views that the update methods use.
 */
package de.galvovio.core.view.streams.videos;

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
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.VideoStreamData;
import de.galvovio.core.dataprovider.events.VideoStreamChangedEvent;
import de.galvovio.core.dataprovider.events.VideoStreamLoadingChangedEvent;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.events.NavigateToVideoEvent;
import de.galvovio.core.view.events.PlayVideoEvent;
import de.galvovio.core.view.home.AbstractStreamAdapter;
import de.galvovio.core.view.viewUtil.genericViews.CustomFilterBar;

import org.greenrobot.eventbus.Subscribe;

public class VideoStreamFragment extends EbFragment implements AbstractStreamAdapter.StreamAdapterListener, CustomFilterBar.ICustomFilterBarDelegate {
    protected SwipeRefreshLayout swipeToRefreshContainer;
    protected RecyclerView recyclerView;

    @Nullable
    private VideoStreamAdapter adapter;

    private void forceRefresh() {
        // Triggered by the pull gesture; the spinner is not stopped here but by updateLoading once
        // the store reports a loading change.
        Data.videoStream().forceRefresh(null, true);
    }

    @Override
    @Nullable
    public Integer getMatchId() {
        // No match applies to this fragment, so callers always get null.
        return null;
    }

    @NonNull
    public static VideoStreamFragment newInstance() {
        return new VideoStreamFragment();
    }

    private void updateData() {
        // The adapter only exists after onCreateView, so a stream event that comes earlier is
        // logged and dropped; onResume later rebinds from the store.
        if (adapter == null) {
            L.w(this, "Not updating data: Out of lifecycle");
            return;
        }

        VideoStreamData data = Data.videoStream();

        // canLoadMore goes along with the items so the adapter knows whether further rows can
        // still be requested.
        adapter.update(data.getData(), data.canLoadMore());
    }


    private void updateLoading() {
        VideoStreamData data = Data.videoStream();

        // Relies on onCreateView having set the container, unlike updateData, which checks for a
        // missing adapter.
        swipeToRefreshContainer.setRefreshing(data.isLoading());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stream, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeToRefreshContainer = view.findViewById(R.id.swipeToRefreshContainer);
        // Item changes do not change the list's own size, so RecyclerView can skip relayout of
        // itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Passing this as listener routes load-more and row callbacks back into this fragment.
        adapter = new VideoStreamAdapter(view.getContext(), this);
        recyclerView.setAdapter(adapter);

        swipeToRefreshContainer.setOnRefreshListener(this::forceRefresh);

        return view;
    }

    @Subscribe
    public void onDataChangedEvent(VideoStreamChangedEvent event) {
        updateData();

        VideoStreamData data = Data.videoStream();

        StreamItemModel[] streamItems = data.getData();
        // An empty stream that can still grow fetches its first page by itself. For example, 0
        // items with canLoadMore true posts loadMore on the current thread's looper 1 ms later, so
        // it runs outside this event's dispatch.
        if (streamItems.length < 1 && data.canLoadMore()) {
            (new Handler()).postDelayed(() -> Data.videoStream().loadMore(), 1);
        }
    }

    @Subscribe
    public void onDataLoadingChangedEvent(VideoStreamLoadingChangedEvent event) {
        updateLoading();
    }

    /**
     * The fullscreen button of a video row asks for the player; the main activity opens it.
     */
    @Subscribe
    public void onPlayVideoEvent(PlayVideoEvent event) {
        Bus.post(new NavigateToVideoEvent(event.getData()));
    }

    @Override
    public void onLoadMoreRowReached() {
        // New items arrive later through VideoStreamChangedEvent, which rebinds the adapter.
        Data.videoStream().loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Syncs the adapter and spinner with the store's current state, whatever events arrived
        // while the view was absent.
        updateData();
        updateLoading();
    }

    /**
     * Row taps have no effect in this list.
     */
    @Override
    public void onRowTapped(@NonNull StreamItemModel data, AbstractStreamAdapter.RowType rowType) {
    }

    @Override
    public void onFilterButtonTapped(StreamItemModel.StreamItemType type) {
    }

    /**
     * Left empty, so resuming this fragment records nothing.
     */
    @Override
    protected void trackOnResume() {}
}
